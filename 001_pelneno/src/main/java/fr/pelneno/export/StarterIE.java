/*
 * Reads command-line switches into a mode, a table code, a file name and an id, each starting at a
 * "not set" default. When the mode, table and file name are all given, it prints a summary and
 * passes the table code, file name and id to a new Export or Import object. Otherwise it prints
 * the accepted switches and does nothing else.
 */
package fr.pelneno.export;

/**
 * Program to import / export tables from e-fse software
 * 
 */
public class StarterIE {
	/** constants */
	public static final int CONST_TABLE_CCAM = 0;
	/**
	 * These codes are compared against the parsed table value in main. FSE and MODELES can be
	 * printed there, but no -table= name sets them.
	 */
	public static final int CONST_TABLE_ORGANISMES = 1;
	public static final int CONST_TABLE_REGLEMENTAIRES = 2;
	public static final int CONST_TABLE_FSE = 3;
	public static final int CONST_TABLE_BCB = 4;
	public static final int CONST_TABLE_ACTES = 5;
	public static final int CONST_TABLE_MODELES = 6;
	public static final int CONST_TABLE_CONVENTIONS = 7;

	/**
	 * Entry point.
	 * 
	 * @param args
	 *            the arguments
	 */
	public static void main(String[] args) {

		// constants
		final int EXPORT = 0;
		final int IMPORT = 1;

		// overidden variables
		int mode = -1;
		int table = -1;
		String fileName = "";
		int idMedecin = 0;

		// get arguments to overide default
		for (int i = 0; i < args.length; i++) {
			// Every argument is tested against every switch, so a later argument overrides an
			// earlier one: "-import -export" ends in export mode.
			if (args[i].equalsIgnoreCase("-import"))
				mode = IMPORT;
			else if (args[i].equalsIgnoreCase("-export"))
				mode = EXPORT;

			// The length test requires text after "-table=". The name is matched
			// case-insensitively, so "-table=ccam" gives 0, and an unknown name leaves table
			// unchanged.
			if (args[i].length() > 7 && args[i].substring(0, 7).equalsIgnoreCase("-table=") && args[i].substring(7).equalsIgnoreCase("CCAM"))
				table = CONST_TABLE_CCAM;
			else if (args[i].length() > 7 && args[i].substring(0, 7).equalsIgnoreCase("-table=") && args[i].substring(7).equalsIgnoreCase("ORGANISMES"))
				table = CONST_TABLE_ORGANISMES;
			else if (args[i].length() > 7 && args[i].substring(0, 7).equalsIgnoreCase("-table=") && args[i].substring(7).equalsIgnoreCase("REGLEMENTAIRES"))
				table = CONST_TABLE_REGLEMENTAIRES;
			else if (args[i].length() > 7 && args[i].substring(0, 7).equalsIgnoreCase("-table=") && args[i].substring(7).equalsIgnoreCase("BCB"))
				table = CONST_TABLE_BCB;
			else if (args[i].length() > 7 && args[i].substring(0, 7).equalsIgnoreCase("-table=") && args[i].substring(7).equalsIgnoreCase("ACTES"))
				table = CONST_TABLE_ACTES;
			else if (args[i].length() > 7 && args[i].substring(0, 7).equalsIgnoreCase("-table=") && args[i].substring(7).equalsIgnoreCase("CONVENTIONS"))
				table = CONST_TABLE_CONVENTIONS;

			// A bare "-file=" fails the length test, so fileName stays empty and the usage text is
			// shown.
			if (args[i].length() > 6 && args[i].substring(0, 6).equalsIgnoreCase("-file="))
				fileName = args[i].substring(6);

			try {
				// A non-numeric value such as "-idmedecin=abc" makes the Integer constructor
				// throw, and the catch resets the id to 0 instead of aborting.
				if (args[i].length() > 11 && args[i].substring(0, 11).equalsIgnoreCase("-idmedecin="))
					idMedecin = new Integer(args[i].substring(11));
			} catch (Exception e) {
				idMedecin = 0;
			}

		}

		System.out.println("\nProgramme d'importation / exportation de donnees E-FSE\n");

		// Only these three values are required; idMedecin stays 0 when absent.
		if (mode != -1 && table != -1 && fileName.length() != 0) {

			//affichage du mode
			System.out.println("************************");
			if (mode == IMPORT)
				System.out.println("MODE  \t: IMPORTATION");
			if (mode == EXPORT)
				System.out.println("MODE  \t: EXPORTATION");

			if (table == CONST_TABLE_CCAM)
				System.out.println("TABLE \t: CCAM");
			if (table == CONST_TABLE_ORGANISMES)
				System.out.println("TABLE \t: ORGANISMES");
			if (table == CONST_TABLE_REGLEMENTAIRES)
				System.out.println("TABLE \t: REGLEMENTAIRES");
			if (table == CONST_TABLE_FSE)
				System.out.println("TABLE \t: FSE");
			if (table == CONST_TABLE_BCB)
				System.out.println("TABLE \t: BCB");
			if (table == CONST_TABLE_ACTES)
				System.out.println("TABLE   : ACTES");
			if (table == CONST_TABLE_MODELES)
				System.out.println("TABLE   : MODELES");
			if (table == CONST_TABLE_CONVENTIONS)
				System.out.println("TABLE   : CONVENTIONS");

			System.out.println("MEDECIN\t: " + idMedecin);
			System.out.println("OUTPUT  : " + fileName);
			System.out.println("************************");

			//mode d'export
			switch (mode) {
			case EXPORT:
				// The work is done by the constructor alone, since the new object is not kept.
				new Export(table, fileName, idMedecin);
				break;
			case IMPORT:
				new Import(table, fileName, idMedecin);
				break;

			default:
				break;
			}

		} else {
			// The usage text lists only the six table names recognised by the parser.
			System.out.println("-------- [EXTRACTION] --------");
			System.out.println("-export");
			System.out.println("-table=[CCAM|ORGANISMES|REGLEMENTAIRES|BCB|ACTES|CONVENTIONS]");
			System.out.println("-file=[FILENAME]");
			System.out.println("-idmedecin=[IDMEDECIN]");

			System.out.println("");

			System.out.println("------- [IMPORTATION] --------");
			System.out.println("-import");
			System.out.println("-table=[CCAM|ORGANISMES|REGLEMENTAIRES|BCB|ACTES|CONVENTIONS]\n-file=[FILENAME]\n-idmedecin=[IDMEDECIN]");
		}
	}

}
