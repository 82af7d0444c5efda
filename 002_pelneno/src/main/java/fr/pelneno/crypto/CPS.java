/*
 * Finds a PKCS#11 library for the host OS and gets a bearer code, from the caller or a dialog. It
 * then tries slots 0 to 9, each time writing pkcs11.cfg, registering a SunPKCS11 provider for that
 * slot and opening its keystore with the code. Certificates whose first extended key usage equals
 * a fixed identifier are parsed for their name fields, and the first one that passes the number
 * filter fills the SignatureCPS object. Results are integer codes: 0 on success, 7000 to 7004 on
 * failure.
 */
package fr.pelneno.crypto;

import fr.pelneno.cardreader.tools.DaemonTools;
import fr.pelneno.fse.SignatureCPS;
import fr.pelneno.gui.windowBuilder.FRM_CodePorteur;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CPS {
	
	public static final String LIB_PKCS11_WIN64 = "cps3_pkcs11_w64.dll";
	public static final String LIB_PKCS11_WIN32 = "cps3_pkcs11_w32.dll";
	public static final String LIB_PKCS11_LINUX = "";
	public static final String LIB_PKCS11_MAC = "";
	public static final String WINDIR = System.getenv("windir");
	public static final String ARCH_MODEL = System.getProperty("sun.arch.data.model");
	public static final Logger logger = LogManager.getLogger(CPS.class);
	
	public int getCPSCertificate(String codePorteurCPS, String noNatPS, SignatureCPS objSignatureCPSOutput){
		// The bare DLL name is kept for OS types that have no case in the switch, so the existence
		// check below then resolves it against the working directory.
		String libPkcs11Path = LIB_PKCS11_WIN64;
		File fileLibPkcs11 = null;
		boolean mode64bits = false;
		
		// The property gives the JVM's data model, not the OS's, so a 32-bit JVM on 64-bit Windows
		// takes the SysWOW64 branch.
		if(ARCH_MODEL.equals("64")){
			mode64bits = true;
		}
		
		/** Sélection de la lib PKCS#11 en fonction du système d'exploitation */
		int osType = DaemonTools.getOSType();
		switch (osType) {
			case DaemonTools.OS_WINDOWS: // Windows
				if(mode64bits){
					libPkcs11Path = WINDIR +"\\System32\\"+ LIB_PKCS11_WIN64;
				}else{
					// For a 32-bit JVM, SysWOW64 is tried first and System32 only when the file is
					// not there.
					libPkcs11Path = WINDIR +"\\SysWOW64\\"+ LIB_PKCS11_WIN32;
					fileLibPkcs11 = new File(libPkcs11Path);
					if(!fileLibPkcs11.exists()){
						libPkcs11Path = WINDIR +"\\System32\\"+ LIB_PKCS11_WIN32;
					}
				}
				break;
			case DaemonTools.OS_AUTRE: // Linux
				libPkcs11Path = "/usr/local/galss/libcps3_pkcs11_lux.so";
				break;
			default:
				break;
		}
		fileLibPkcs11 = new File(libPkcs11Path);
		
		/* Lecture des CPS1 , CPS2 ou CPS3 */
		if(fileLibPkcs11.exists()){
			logger.info("Librairie PKCS11 trouvée : "+fileLibPkcs11.getPath());
		}else{
			String messageErreur = "Librairie PKCS11 non trouvée : "+fileLibPkcs11.getPath()+"\nVeuiller réinstaller les API cryptolib CPS";
			logger.fatal(messageErreur);
			JOptionPane.showMessageDialog(null, messageErreur, "Librairie manquante", JOptionPane.ERROR_MESSAGE);
			// The library check runs before any code prompt, so 7001 comes back after the modal
			// error dialog and no dialog for the code is shown.
			return 7001;
		}
		
		String properties;
		ByteArrayInputStream stream;
		try{
			final int SLOTSLENGTH = 10;
			if(codePorteurCPS == null){
				// The dialog appears only when the caller passes null; on cancel the code stays
				// null and the method returns 7002.
				FRM_CodePorteur frm = new FRM_CodePorteur(null, null, "");
				// Display frame
				frm.setVisible(true);
				if(!frm.getCancel()){
					codePorteurCPS = frm.getCodePorteur();
					frm.dispose();
				}
			}
			if(codePorteurCPS==null) {
				logger.info("Code porteur non envoyé !");
				return 7002;
			}
			for(int i=0; i<SLOTSLENGTH; i++){
				logger.info("Tentative de récupération des certificats de signature sur le slot "+i);
				// The config is rebuilt for each slot, with only the slot number changing, and the
				// four SHA-2 RSA mechanisms are disabled in the provider.
				properties = "name=CPS"+"\n"+
				"library="+libPkcs11Path+"\n"+
				"slot="+i+"\n"+
				"disabledMechanisms = {\n"+
				" CKM_SHA224_RSA_PKCS\n"+
				" CKM_SHA256_RSA_PKCS\n"+
				" CKM_SHA384_RSA_PKCS\n"+
				" CKM_SHA512_RSA_PKCS\n"+
				"}";
				
				stream = new ByteArrayInputStream(properties.getBytes());
				File fileConf = new File("pkcs11.cfg");
				FileUtils.writeByteArrayToFile(fileConf, stream.readAllBytes());
				Provider provider = Security.getProvider("SunPKCS11");
				boolean erreurProvider = false;
				try{
					// configure returns a new provider instance; if it throws, this slot is
					// skipped without logging.
					provider = provider.configure(fileConf.getAbsolutePath());
				}catch(Exception e){
					erreurProvider = true;
				}
				if(!erreurProvider){
					// Removing the provider of the same name before adding this slot's provider
					// keeps one registered under that name across iterations.
					if(Security.getProvider(provider.getName()) != null) //Evite une erreur lors de la deuxieme iteration de la boucle
						Security.removeProvider(provider.getName());
					Security.addProvider(provider);
					
					KeyStore keyStore;
					keyStore = KeyStore.getInstance("PKCS11");
					boolean keyStoreLoaded = false;
					try{
						// A wrong code or an unreadable token only logs, and the loop moves on to
						// the next slot.
						keyStore.load(stream, codePorteurCPS.toCharArray());
						keyStoreLoaded = true;
					}catch(Exception e){
						logger.info("Impossible d'accéder au keyStore avec code porteur envoyé sur slot "+i);
					}
					if(keyStoreLoaded){
						//Chargement du service des certificats
						Enumeration<String> aliases = keyStore.aliases();
						
						while(aliases.hasMoreElements()){
							String alias = aliases.nextElement();
							logger.info("Entry Alias : "+alias);
							X509Certificate cert = (X509Certificate)keyStore.getCertificate(alias);
							List<String> extendeKeyUsage = cert.getExtendedKeyUsage();
							logger.info("Extended Key : "+extendeKeyUsage);
							if(extendeKeyUsage != null && !extendeKeyUsage.isEmpty() && extendeKeyUsage.getFirst().equals("1.3.6.1.5.5.7.3.4")){//if certificate CPS signature
								PrivateKey privateKey=(PrivateKey) keyStore.getKey(alias, codePorteurCPS.toCharArray());
								Certificate[] signatureCertificationChain = keyStore.getCertificateChain(alias);
								logger.info(cert.getSubjectDN().getName());
								
								String[] certSplit = cert.getSubjectDN().getName().split(",");
								String CNString = null;
								String noLu = null, noNat = null, nomPs = null, prenomPs = null;
								for(int j=0; j<certSplit.length && CNString==null; j++){
									if(certSplit[j].contains("CN=")){
										CNString = certSplit[j];
									}
								}
								if(CNString!=null){
									String[] CNSplit = CNString.split("\\+");
									for(int j=0;j<CNSplit.length;j++) {
										if(CNSplit[j].trim().startsWith("CN=")) 
											noLu = CNSplit[j].trim().substring(3);
										else if(CNSplit[j].trim().startsWith("SURNAME=")) 
											nomPs = CNSplit[j].trim().substring(8);
										else if(CNSplit[j].trim().startsWith("GIVENNAME="))
											prenomPs = CNSplit[j].trim().substring(10);
									}
	
									// A CN value of one character or none leaves noNat null, and
									// that certificate is then rejected whenever a number is
									// expected.
									if(noLu != null && noLu.length() >1) 
										noNat = noLu.substring(1).trim();
								}
								logger.info("nom PS certificat    : "+nomPs);
								logger.info("prenom PS certificat : "+prenomPs);
								logger.info("NoNat certificat     : "+noNat);
								logger.info("NoNat attendu        : "+noNatPS);
								
								// With noNatPS null, every certificate with a matching key usage
								// is accepted; a mismatch skips to the next alias, not the next
								// slot.
								if(noNatPS != null && (noNat==null || !noNat.equals(noNatPS))) continue; //sauf si aucun NoNat n'est attendu
								logger.info("Certificat CPS trouvé : "+noNat+ " - NOM/PRENOM : "+nomPs+"/"+prenomPs);
								
								// The first certificate to pass the filter ends the search. The
								// method returns 0 if its key and chain are present and 7000
								// otherwise, without trying other aliases or slots.
								if(privateKey!=null && signatureCertificationChain!=null){
									objSignatureCPSOutput.setCertificate(cert);
									objSignatureCPSOutput.setCertificateValidity(true);
									objSignatureCPSOutput.setPrivateKeyObj(privateKey);
									objSignatureCPSOutput.setPsNom(nomPs);
									objSignatureCPSOutput.setPsPrenom(prenomPs);
									objSignatureCPSOutput.setPsNoNat(noNat);
									
									try{
										// An expired or not-yet-valid certificate still gives 0,
										// with the validity flag set to false.
										cert.checkValidity();
									}catch(Exception e){
										objSignatureCPSOutput.setCertificateValidity(false);
									}
									
									return 0;
								}else{
									logger.error("Problème avec le certificat CPS - Impossible de le récupérer");
									return 7000;
								}
							}
						}
					}
				}
			}
			// 7004 means that no slot held a certificate that passed the filters.
			return 7004;
		}catch (Exception e){
			// 7003 covers exceptions the per-slot catches do not handle, such as writing the
			// config file, getting the PKCS11 keystore or reading aliases and keys.
			logger.fatal("Impossible d'utiliser la librairie PKCS11 ",e);
			return 7003;
		}
	}
	
	public static void main(String[] args) {
		logger.info("Return Value: "+(new CPS().getCPSCertificate("1234", "", new SignatureCPS())));
	}
}
