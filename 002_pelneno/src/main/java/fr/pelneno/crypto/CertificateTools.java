/*
 * Keeps revoked-certificate lists on local disk and in memory, and answers whether an X.509
 * certificate is expired or revoked. Distribution point URLs are collected in a static set: the
 * constructor adds a default one and revocationCheck adds those read from each checked
 * certificate. Each timer run snapshots that set, downloads stale HTTP, HTTPS or FTP lists into a
 * staging folder on a background thread and moves them into the CRL folder, named by the MD5 hex
 * of their URL. getCrlIndex turns a file into a sorted serial index cached by file name and
 * modification time. The set, the cache and file deletion in the CRL folder share the class lock,
 * and a counter of running downloads keeps cleanup away from the staging folder.
 */
package fr.pelneno.crypto;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.InitialLdapContext;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.asn1.ASN1IA5String;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CertificateList;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.TBSCertList;

/**
 * Scheduled as a TimerTask, so each timer tick refreshes the on-disk lists for all known
 * distribution points; the static state is shared by every instance.
 */
public class CertificateTools extends TimerTask {

	public final static Logger logger = LogManager.getLogger(CertificateTools.class);

	/**
	 * Built from the working directory, so the CRL folder moves with wherever the process was
	 * started.
	 */
	private final static String CONST_APP_PATH = System.getProperty("user.dir") + System.getProperty("file.separator");
	/**
	 * Finished lists live directly here; downloads are written first to the download subfolder and
	 * only then moved in.
	 */
	private final static String CONST_CRL_FOLDER = CONST_APP_PATH + "security";
	/**
	 * Duplicates collapse, so registering the same URL on every check is harmless; read and
	 * written only under the class lock.
	 */
	private static HashSet<String> lstDPoints = new HashSet<String>();
	/**
	 * Number of background web downloads not yet finished; cleanup leaves the staging folder alone
	 * while it is above zero.
	 */
	private final static AtomicInteger activeDownloads = new AtomicInteger();

	/**
	 * Compact RAM index of a CRL : revoked serial numbers are stored as primitive
	 * longs, kept sorted so lookups are logarithmic. Serial numbers that do not
	 * fit into a non-negative long are kept apart in a BigInteger set.
	 */
	private static class CrlIndex {
		/**
		 * Ascending order is required because isRevoked uses binary search.
		 */
		final long[] sortedSerials;
		/**
		 * Holds serials that are negative or need 64 bits or more.
		 */
		final Set<BigInteger> overflowSerials;
		/**
		 * File timestamp at parse time; getCrlIndex reparses when the file on disk reports a
		 * different one.
		 */
		final long fileLastModified;

		CrlIndex(long[] sortedSerials, Set<BigInteger> overflowSerials, long fileLastModified) {
			this.sortedSerials = sortedSerials;
			this.overflowSerials = overflowSerials;
			this.fileLastModified = fileLastModified;
		}

		/**
		 * A serial goes to the array when it is non-negative with bitLength under 64: 2^63-1 has
		 * bitLength 63 and is searched in the array, while 2^63 has bitLength 64 and is looked up
		 * in the set.
		 */
		boolean isRevoked(BigInteger serial) {
			if (serial.signum() >= 0 && serial.bitLength() < 64) {
				return Arrays.binarySearch(sortedSerials, serial.longValue()) >= 0;
			}
			return overflowSerials.contains(serial);
		}
	}

	/*
	 * Map contenant les CRL (serial number révoqués) la crl est chargé à partir du
	 * disque dur.
	 */
	private final static Map<String, CrlIndex> cacheCRLParsed = new HashMap<String, CrlIndex>();

	/**
	 * Returns a copy so callers can iterate without holding the lock while other threads add
	 * points.
	 */
	public synchronized static List<String> getLstDistributionPoints() {
		return new ArrayList<String>(lstDPoints);
	}

	public synchronized static void addDistributionPoint(String distributionPoint) {
		lstDPoints.add(distributionPoint);
	}

	/**
	 * Because the set is static, each new instance adds the same default URL again, which the set
	 * ignores.
	 */
	public CertificateTools() {
		addDistributionPoint("http://igc-sante.esante.gouv.fr/CRL/ACI-FO-PP.crl");
	}

	@Override
	public void run() {
		downloadCRLTask();
	}

	/**
	 * First empties the staging folder of .crl files, but only when no download is running so a
	 * half-written file is not removed. Then deletes every .crl in the main folder older than 24
	 * hours, dropping its cached index too.
	 */
	private void cleaningCRLFolder() {
		try {
			File repertoireDownload = new File(CONST_CRL_FOLDER + "/download");
			if (repertoireDownload.exists() && activeDownloads.get() == 0) {
				File[] fichiersTemp = repertoireDownload.listFiles();
				for (int i = 0; i < fichiersTemp.length; i++) {
					try {
						if (fichiersTemp[i].getName().toLowerCase().endsWith(".crl")) {
							fichiersTemp[i].delete();
						}
					} catch (Exception e) {
					}
				}
			}
			File repertoireCRL = new File(CONST_CRL_FOLDER);
			if (repertoireCRL.exists()) {
				File[] fichiersCRL = repertoireCRL.listFiles();
				for (int i = 0; i < fichiersCRL.length; i++) {
					try {
						if (fichiersCRL[i].getName().toLowerCase().endsWith(".crl")) {
							if (fileIsExpired(fichiersCRL[i].getAbsolutePath()) == true) {
								try {
									// Cache removal and deletion run under the class lock so
									// getCrlIndex never sees the index and the file disagree.
									synchronized (CertificateTools.class) {
										cacheCRLParsed.remove(fichiersCRL[i].getName());
										fichiersCRL[i].delete();
									}
								} catch (Exception error) {
								}
							}
						}
					} catch (Exception exception) {
						// A file whose timestamp cannot be read is treated as unusable and removed
						// the same way.
						try {
							synchronized (CertificateTools.class) {
								cacheCRLParsed.remove(fichiersCRL[i].getName());
								fichiersCRL[i].delete();
							}
						} catch (Exception error) {
						}
					}
				}
			}
		} catch (Exception error) {
			logger.error("Impossible de nettoyer le répoertoire des CRL ! ", error);
		}
	}

	/**
	 * Returns true when the file is missing or its modification time plus 24 hours is strictly
	 * before now. Modified yesterday at 08:00 and checked today at 09:00 gives 08:00 today, which
	 * is before 09:00, so expired; exactly 24 hours old is not yet expired.
	 */
	private boolean fileIsExpired(String fileName) throws Exception {

		boolean isExpired = true;

		File fic = new File(fileName);
		if (fic.exists()) {

			LocalDateTime lastModified;
			Path crlFileCheck = Path.of(fileName);
			BasicFileAttributes attributs = Files.readAttributes(crlFileCheck, BasicFileAttributes.class);
			lastModified = LocalDateTime.ofInstant(attributs.lastModifiedTime().toInstant(), ZoneId.systemDefault());

			LocalDateTime dateJour = LocalDateTime.now();
			if (lastModified.plusHours(24).isBefore(dateJour)) {
				isExpired = true;
				logger.info("{} is expired ({})", fileName, lastModified);
			} else {
				isExpired = false;
				logger.debug("{} is not expired ({})", fileName, lastModified);
			}

		}

		return isExpired;
	}

	/**
	 * Downloads and indexes the CRLs of the known HTTP, HTTPS and FTP distribution
	 * points.
	 */
	private void downloadCRLTask() {
		// Works on a snapshot, so revocationCheck can register new URLs while this loop runs.
		List<String> lstDistributionPoints = getLstDistributionPoints();
		for (String distributionPoint : lstDistributionPoints) {
			String crlURLCompare = distributionPoint.toLowerCase();

			try {
				if (crlURLCompare.startsWith("ldap://")) {
					// LDAP distribution points are not downloaded
				} else if (crlURLCompare.startsWith("http://") || crlURLCompare.startsWith("https://") || crlURLCompare.startsWith("ftp://")) {

					try {
						// The download runs on its own thread, so getCrlIndex on the next line
						// only indexes whatever file is already on disk, or logs that none exists
						// yet.
						downloadToDiskCRLFromWeb(distributionPoint);
						getCrlIndex(distributionPoint);
					} catch (Exception downloadFailed) {
						logger.warn("CRL downloaded - FAILED ", downloadFailed);
					}

				}
			} catch (Exception error) {

			}
		}
	}

	/**
	 * Writes the binary revocation list attribute of the entry at the provider URL to staging,
	 * then moves it into the CRL folder; it returns without writing anything when the attribute
	 * value is empty.
	 */
	private void downloadToDiskCRLFromLDAP(String url) throws Exception {

		logger.debug("Downloading Task -> CRL from LDAP : {}", url);

		try {

			// Same MD5-of-URL naming as getCrlIndex, which is how the two find the same file.
			String fileName = DigestUtils.md5Hex(url) + ".crl";
			logger.debug("Checking file : {}", fileName);

			boolean mustDownload = false;
			if (fileIsExpired(CONST_CRL_FOLDER + "/" + fileName) == true) {
				mustDownload = true;
				// Cleanup before fetching removes the expired copy, so the later move finds no
				// file already at the destination.
				cleaningCRLFolder();
			}

			// Télécharger le fichier CRL s'il y a besoin.
			if (mustDownload == true) {

				Map<String, String> env = new Hashtable<String, String>();
				env.put(InitialLdapContext.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
				env.put(InitialLdapContext.PROVIDER_URL, url);
				DirContext ctx = new InitialDirContext((Hashtable) env);

				byte val[] = null;

				Attributes avals = ctx.getAttributes("");
				Attribute aval = avals.get("certificateRevocationList;binary");
				val = (byte[]) aval.get();
				if ((val == null) || (val.length == 0)) {
					return;
				}

				logger.info("Downloading file : {}", fileName);

				FileUtils.copyToFile(new java.io.ByteArrayInputStream(val),
						new File(CONST_CRL_FOLDER + "/download/" + fileName));

				logger.info("Moving file : {}", fileName);

				// Déplacer le fichier téléchargé
				FileUtils.moveFile(FileUtils.getFile(CONST_CRL_FOLDER + "/download/" + fileName), (FileUtils.getFile(CONST_CRL_FOLDER + "/" + fileName)));

			}

		} catch (Exception error) {
			throw error;
		}

	}

	/**
	 * Starts a background download only when the local copy is missing or older than 24 hours;
	 * otherwise it returns at once and the existing file stays in use.
	 */
	private void downloadToDiskCRLFromWeb(String url) throws Exception {

		logger.debug("Downloading Task -> CRL from WEB   : {}", url);

		try {

			URL urlLink = new URL(url);
			String fileName = DigestUtils.md5Hex(url) + ".crl";
			logger.debug("Checking file : {}", fileName);

			boolean mustDownload = false;

			// Le fichier n'existe pas ou est expiré alors je fait un download
			if (fileIsExpired(CONST_CRL_FOLDER + "/" + fileName)) {
				mustDownload = true;
				cleaningCRLFolder();
			}

			if (mustDownload) {

				// download in a background thread

				activeDownloads.incrementAndGet();
				new Thread() {

					@Override
					public void run() {
						super.run();

						try {
							logger.info("Downloading CRL from URL : {}", url);
							logger.info("CRL File : {}", fileName);
							// Connect timeout 1000 ms and read timeout 30000 ms.
							FileUtils.copyURLToFile(urlLink, new File(CONST_CRL_FOLDER + "/download/" + fileName), 1000, 30000);
							logger.info("Moving file : {}", fileName);
							// Moving only after the copy completes means the CRL folder never
							// holds a partly written list.
							FileUtils.moveFile((FileUtils.getFile(CONST_CRL_FOLDER + "/download/" + fileName)), (FileUtils.getFile(CONST_CRL_FOLDER + "/" + fileName)));
							// Reindexes right away so checks pick up the new file without waiting
							// for the next timer run.
							getCrlIndex(url);

						} catch (Exception error) {
							logger.error("Error downloading CRL !", error);
						} finally {
							// Decremented in finally so a failed download does not keep cleanup
							// out of the staging folder indefinitely.
							activeDownloads.decrementAndGet();
						}

					}

				}.start();

			}

		} catch (Exception error) {
			throw error;
		}

	}

	/**
	 * Synchronized on the class, the same lock as the point set and file deletion. It returns the
	 * cached index while the file timestamp is unchanged, parses and caches anew otherwise, and
	 * returns null when the file is absent or parsing fails.
	 */
	private synchronized static CrlIndex getCrlIndex(String crlUrl) {
		try {
			String fileName = DigestUtils.md5Hex(crlUrl) + ".crl";
			File crlFile = new File(CONST_CRL_FOLDER + "/" + fileName);
			if (crlFile.exists()) {
				long lastModified = crlFile.lastModified();

				CrlIndex cached = cacheCRLParsed.get(fileName);
				if (cached != null && cached.fileLastModified == lastModified) {
					logger.info("CRL {} was served from memory cache", fileName);
					return cached;
				}

				long tempsInit = System.currentTimeMillis();
				logger.info("Loading CRL : {}", fileName);
				CrlIndex index = buildCrlIndex(crlFile, lastModified);
				logger.info("CRL loaded in {} ms", (System.currentTimeMillis() - tempsInit));
				cacheCRLParsed.put(fileName, index);
				return index;
			} else {
				logger.info("CRL not found {} from URL : {}", fileName, crlUrl);
			}
		} catch (Exception error) {
			logger.error("Impossible de récupérer la CRL : {} ! ", crlUrl, error);
		}
		return null;
	}

	/**
	 * Parses the DER-encoded CRL file and indexes its revoked certificate serial
	 * numbers. A minimal, read-only ASN.1 DER scan of CertificateList -&gt;
	 * TBSCertList -&gt; revokedCertificates is performed first. Any structural
	 * surprise makes the fast parser fail and the BouncyCastle-based parser is used
	 * instead.
	 */
	private static CrlIndex buildCrlIndex(File crlFile, long lastModified) throws Exception {
		// The whole file is read into memory once and handed to both parsers.
		byte[] data = Files.readAllBytes(crlFile.toPath());
		try {
			return buildCrlIndexFast(data, lastModified);
		} catch (Exception fastParseException) {
			logger.warn("Le parseur DER rapide de la CRL a échoué, repli sur le parseur BouncyCastle : {}", fastParseException);
			return buildCrlIndexBouncyCastle(data, lastModified);
		}
	}

	/**
	 * pos is a one-element array used as a shared cursor that the helper methods advance. Any
	 * out-of-range index or unexpected tag throws, which sends buildCrlIndex to the fallback
	 * parser.
	 */
	private static CrlIndex buildCrlIndexFast(byte[] data, long lastModified) {
		int[] pos = new int[] { 0 };

		if (readTag(data, pos) != 0x30) { // CertificateList ::= SEQUENCE
			throw new IllegalStateException("SEQUENCE attendue (CertificateList)");
		}
		readLength(data, pos);

		if (readTag(data, pos) != 0x30) { // tbsCertList ::= SEQUENCE
			throw new IllegalStateException("SEQUENCE attendue (TBSCertList)");
		}
		int tbsLen = readLength(data, pos);
		// Marks where the TBSCertList ends, so the optional fields after it are only read inside
		// its bounds.
		int tbsEnd = pos[0] + tbsLen;

		// Version is an optional INTEGER (tag 0x02) that appears first when present.
		if (peekTag(data, pos) == 0x02) {
			skipTLV(data, pos); // version
		}
		skipTLV(data, pos); // signature (AlgorithmIdentifier)
		skipTLV(data, pos); // issuer (Name)
		skipTLV(data, pos); // thisUpdate (Time)
		if (pos[0] < tbsEnd) {
			int t = peekTag(data, pos);
			// nextUpdate is optional; it is recognised by the UTCTime (0x17) or GeneralizedTime
			// (0x18) tag.
			if (t == 0x17 || t == 0x18) {
				skipTLV(data, pos); // nextUpdate (Time)
			}
		}

		long[] buffer = new long[64];
		int size = 0;
		Set<BigInteger> overflow = null;

		// The revoked list is optional, and is only present if the next element is a SEQUENCE;
		// otherwise the index is empty.
		if (pos[0] < tbsEnd && peekTag(data, pos) == 0x30) {
			pos[0]++; // revokedCertificates ::= SEQUENCE OF CRLEntry
			int revLen = readLength(data, pos);
			int revEnd = pos[0] + revLen;
			while (pos[0] < revEnd) {
				if (readTag(data, pos) != 0x30) { // CRLEntry ::= SEQUENCE
					throw new IllegalStateException("SEQUENCE attendue (entrée de CRL)");
				}
				int entryLen = readLength(data, pos);
				int entryEnd = pos[0] + entryLen;

				if (readTag(data, pos) != 0x02) { // userCertificate (CertificateSerialNumber)
					throw new IllegalStateException("INTEGER attendu (numéro de série)");
				}
				int serLen = readLength(data, pos);
				int serStart = pos[0];
				// A serial fits the long array when it has 1 to 8 content bytes and the top bit of
				// the first is clear. Bytes 01 2C accumulate to 0x012C = 300.
				if (serLen > 0 && serLen <= 8 && (data[serStart] & 0x80) == 0) {
					long v = 0L;
					for (int k = 0; k < serLen; k++) {
						v = (v << 8) | (data[serStart + k] & 0xFFL);
					}
					if (size == buffer.length) {
						// Capacity doubles from 64, so appending stays cheap even for large lists.
						buffer = Arrays.copyOf(buffer, buffer.length * 2);
					}
					buffer[size++] = v;
				} else {
					// The BigInteger byte-array constructor reads two's complement, so negative
					// and long serials keep their true value.
					BigInteger big = new BigInteger(Arrays.copyOfRange(data, serStart, serStart + serLen));
					if (overflow == null) {
						overflow = new HashSet<>();
					}
					overflow.add(big);
				}
				// Jumping to the entry end skips the revocation date and any entry extensions
				// without parsing them.
				pos[0] = entryEnd;
			}
		}

		// Trimmed to the used length before sorting, so unused buffer slots never enter the
		// search.
		long[] sortedSerials = Arrays.copyOf(buffer, size);
		Arrays.sort(sortedSerials);
		return new CrlIndex(sortedSerials, overflow != null ? overflow : Collections.emptySet(), lastModified);
	}

	private static int readTag(byte[] data, int[] pos) {
		return data[pos[0]++] & 0xFF;
	}

	private static int peekTag(byte[] data, int[] pos) {
		return data[pos[0]] & 0xFF;
	}

	/**
	 * Short form is a single byte below 0x80. Long form gives the byte count in the low 7 bits: 82
	 * 01 F4 means two bytes, 0x01F4 = 500. Indefinite form (0x80) and counts above 4 are rejected.
	 */
	private static int readLength(byte[] data, int[] pos) {
		int b = data[pos[0]++] & 0xFF;
		if ((b & 0x80) == 0) {
			return b;
		}
		int numBytes = b & 0x7F;
		if (numBytes == 0 || numBytes > 4) {
			throw new IllegalStateException("Encodage de longueur DER non supporté");
		}
		int len = 0;
		for (int i = 0; i < numBytes; i++) {
			len = (len << 8) | (data[pos[0]++] & 0xFF);
		}
		// A four-byte length with the top bit set overflows int to a negative value and is refused
		// here.
		if (len < 0) {
			throw new IllegalStateException("Longueur DER trop grande");
		}
		return len;
	}

	/**
	 * Assumes a single-byte tag and moves the cursor past that tag, the length bytes and the
	 * content.
	 */
	private static void skipTLV(byte[] data, int[] pos) {
		pos[0]++; // tag
		int len = readLength(data, pos);
		pos[0] += len; // value
	}

	/**
	 * Fallback parser based on the BouncyCastle CertificateList model.
	 */
	private static CrlIndex buildCrlIndexBouncyCastle(byte[] data, long lastModified) throws Exception {
		try (ASN1InputStream asn1In = new ASN1InputStream(new ByteArrayInputStream(data))) {
			CertificateList certificateList = CertificateList.getInstance(asn1In.readObject());
			TBSCertList.CRLEntry[] entries = certificateList.getTBSCertList().getRevokedCertificates();
			// getRevokedCertificates yields null when the list has no revoked entries, giving an
			// empty index.
			int count = (entries != null) ? entries.length : 0;
			long[] serialsBuffer = new long[count];
			int serialsCount = 0;
			Set<BigInteger> overflow = null;
			for (int i = 0; i < count; i++) {
				BigInteger serial = entries[i].getUserCertificate().getValue();
				if (serial.signum() >= 0 && serial.bitLength() < 64) {
					serialsBuffer[serialsCount++] = serial.longValue();
				} else {
					if (overflow == null) {
						overflow = new HashSet<>();
					}
					overflow.add(serial);
				}
			}
			// Skips the copy when every serial went into the array.
			long[] sortedSerials = (serialsCount == serialsBuffer.length)
					? serialsBuffer
					: Arrays.copyOf(serialsBuffer, serialsCount);
			Arrays.sort(sortedSerials);
			return new CrlIndex(sortedSerials,
					overflow != null ? overflow : Collections.emptySet(),
					lastModified);
		}
	}

	/**
	 * True means the certificate cannot be used now, either expired or not yet valid; false means
	 * it is within its validity period.
	 */
	public boolean expirationCheck(X509Certificate cert) {

		logger.info("Checking certificate validity : " + cert.getSubjectDN().toString());

		try {
			cert.checkValidity();
			return false;
		} catch (CertificateExpiredException exception) {
			logger.warn("Certificate is expired");
			return true;
		} catch (CertificateNotYetValidException exception) {
			logger.warn("Certificate is not yet valid or is expired");
			return true;
		}
	}

	/**
	 * Returns true only when a loaded index lists the serial. It returns false when the
	 * certificate names no distribution point, when no file exists yet for a point, or when
	 * lookups fail. Each URL is registered so later timer runs download it.
	 */
	public boolean revocationCheck(X509Certificate cert) {
		logger.info("Checking certificate revocation : {}", cert.getSubjectDN() != null ? cert.getSubjectDN().toString() : "Unknown");
		try {

			List<String> lstCrlUrls = getCRLDistributionPoints(cert);
			for (String crlUrl : lstCrlUrls) {
				try {
					addDistributionPoint(crlUrl);
					CrlIndex crlIndex = getCrlIndex(crlUrl);
					if (crlIndex != null && crlIndex.isRevoked(cert.getSerialNumber())) {
						logger.warn("Certificate revoked by CRL : " + crlUrl);
						return true;
					}
				} catch (Exception error) {
					logger.error("CRL checking failed ! ", error);
				}
			}

		} catch (Exception error) {
			logger.error("Checking certificate revocation failed ! ", error);
		}
		return false;

	}

	private List<String> getCRLDistributionPoints(X509Certificate cert) throws Exception {

		// getExtensionValue returns the extension wrapped in an OCTET STRING, so the bytes are
		// unwrapped before the CRLDistPoint structure is decoded.
		byte[] crlDistributionPointDerEncodedArray = cert.getExtensionValue(Extension.cRLDistributionPoints.getId());
		if (crlDistributionPointDerEncodedArray == null) {
			return new ArrayList<String>();
		}

		ASN1InputStream oAsnInStream = new ASN1InputStream(new ByteArrayInputStream(crlDistributionPointDerEncodedArray));
		ASN1Primitive derObjCrlDP = oAsnInStream.readObject();
		DEROctetString dosCrlDP = (DEROctetString) derObjCrlDP;
		oAsnInStream.close();

		byte[] crldpExtOctets = dosCrlDP.getOctets();
		ASN1InputStream oAsnInStream2 = new ASN1InputStream(new ByteArrayInputStream(crldpExtOctets));
		ASN1Primitive derObj2 = oAsnInStream2.readObject();
		CRLDistPoint distPoint = CRLDistPoint.getInstance(derObj2);
		oAsnInStream2.close();

		List<String> crlUrls = new ArrayList<String>();
		// Only URIs inside fullName names are collected; distribution points named relative to the
		// issuer yield nothing.
		for (DistributionPoint dp : distPoint.getDistributionPoints()) {
			DistributionPointName dpn = dp.getDistributionPoint();
			// Look for URIs in fullName
			if (dpn != null) {
				// Check that the distribution point name is of type fullName (0)
				if (dpn.getType() == DistributionPointName.FULL_NAME) {
					GeneralName[] genNames = GeneralNames.getInstance(dpn.getName()).getNames();
					// Look for an URI
					for (int j = 0; j < genNames.length; j++) {
						if (genNames[j].getTagNo() == GeneralName.uniformResourceIdentifier) {
							String url = ASN1IA5String.getInstance(genNames[j].getName()).getString();
							crlUrls.add(url);
						}
					}
				}
			}
		}

		for (String url : crlUrls) {
			logger.info("CRL Distribution point URL : " + url);
		}

		return crlUrls;

	}

	/**
	 * Runs the directory lookup on a single-thread executor and waits at most 5 seconds. A timeout
	 * or lookup failure is rethrown, and shutdownNow in finally interrupts a lookup still running.
	 */
	private X509CRL downloadCRLFromLDAP(String url) throws Exception {

		logger.info("Downloading CRL from LDAP  : " + url);

		ExecutorService executor = Executors.newSingleThreadExecutor();

		@SuppressWarnings("unchecked")
		Callable<X509CRL> task = new Callable<X509CRL>() {

			@Override
			public X509CRL call() throws Exception {
				Map<String, String> env = new Hashtable<String, String>();
				env.put(InitialLdapContext.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
				env.put(InitialLdapContext.PROVIDER_URL, url);
				DirContext ctx = new InitialDirContext((Hashtable) env);

				byte val[] = null;
				try {
					Attributes avals = ctx.getAttributes("");
					Attribute aval = avals.get("certificateRevocationList;binary");
					val = (byte[]) aval.get();
					if ((val == null) || (val.length == 0)) {
						return null;
					} else {
						InputStream inStream = new ByteArrayInputStream(val);
						CertificateFactory cf = CertificateFactory.getInstance("X.509");
						// The attribute bytes are parsed as a standard X.509 CRL by the platform
						// certificate factory.
						X509CRL x509crl = (X509CRL) cf.generateCRL(inStream);
						inStream.close();
						return x509crl;
					}
				} catch (Exception e) {
					throw e;
				}

			}
		};

		Future<X509CRL> future = executor.submit(task);
		try {
			return future.get(5, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw e;
		} finally {
			executor.shutdownNow();
		}

	}
}
