/*
 * Opens a camera dialog and polls frames, decoding each one with ZXing until a code is read, the
 * user cancels or closes the dialog, or 60 seconds pass. The code's text is returned, or "" in
 * every other case. getQrCodeFromWebcam blocks its caller for the whole loop. The finally block
 * closes the camera and hides the dialog on every exit path.
 */
package fr.pelneno.gui;

import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamPanel;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Lecture d'un QR code par une caméra : affiche l'image et décode chaque vue jusqu'à un code lu, une annulation ou 60 s
 */
public class WebcamFrame extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LogManager.getLogger(WebcamFrame.class);
	private static final long CONST_TIMEOUT = 60_000L;

	private final String nomCamera;
	/**
	 * Volatile because the Cancel button sets it on the Swing event thread while the polling loop
	 * reads it on the calling thread.
	 */
	private volatile boolean annule = false;

	public WebcamFrame(String nomCamera) {
		this.nomCamera = nomCamera;
		setTitle("Lecture du QR code");
		setAlwaysOnTop(true);
		// Hiding instead of disposing makes isVisible return false, which ends the polling loop.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/**
	 * @return le texte du QR code, vide si aucune caméra, annulation ou délai dépassé
	 */
	public String getQrCodeFromWebcam() {
		Webcam webcam = null;
		try {
			for (Webcam w : Webcam.getWebcams()) {
				// A null or empty name takes the first camera listed; otherwise the name must
				// match exactly.
				if (nomCamera == null || nomCamera.isEmpty() || w.getName().equals(nomCamera)) {
					webcam = w;
					break;
				}
			}
			if (webcam == null) {
				logger.warn("Caméra introuvable : {}", nomCamera);
				return "";
			}
			webcam.open();
			// Created stopped, so the live view starts only after the dialog is shown.
			WebcamPanel panel = new WebcamPanel(webcam, false);
			getContentPane().add(new JLabel("Présentez le QR code à la caméra", SwingConstants.CENTER), BorderLayout.NORTH);
			getContentPane().add(panel, BorderLayout.CENTER);
			JButton btnAnnuler = new JButton("Annuler");
			btnAnnuler.addActionListener(e -> annule = true);
			getContentPane().add(btnAnnuler, BorderLayout.SOUTH);
			pack();
			setLocationRelativeTo(null);
			setVisible(true);
			panel.start();

			// The deadline is fixed once, so time spent decoding counts toward the 60 seconds.
			long fin = System.currentTimeMillis() + CONST_TIMEOUT;
			MultiFormatReader reader = new MultiFormatReader();
			while (!annule && isVisible() && System.currentTimeMillis() < fin) {
				BufferedImage image = webcam.getImage();
				if (image != null) {
					// Packed ARGB pixels, with the image width as the row stride, are the form
					// RGBLuminanceSource expects.
					int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
					LuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
					try {
						// The first successful decode returns at once; finally still closes the
						// camera.
						return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
					} catch (NotFoundException e) {
						// pas de code dans cette vue
					}
				}
				// The 200 ms pause caps the loop at about 300 attempts within the 60 s window.
				Thread.sleep(200);
			}
			return "";
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it.
			Thread.currentThread().interrupt();
			return "";
		} catch (Exception e) {
			logger.error("Lecture du QR code par la caméra impossible", e);
			return "";
		} finally {
			if (webcam != null)
				webcam.close();
			setVisible(false);
		}
	}
}
