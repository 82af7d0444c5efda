// Stand-in for the generated AMC (TPG) schema enum CodeCivilite.
package amc.abonnementps.data;

public enum CodeCivilite { M, MME }
