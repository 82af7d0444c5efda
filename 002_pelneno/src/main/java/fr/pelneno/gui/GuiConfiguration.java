package fr.pelneno.gui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * Charte graphique des fenêtres du lecteur de cartes (couleurs, polices, style des animations)
 */
public class GuiConfiguration {

	/** Style des animations : 0 barre de progression, 1 fenêtre animée (FRM_BusyFrame) */
	public static int CONST_STYLE = 1;

	public static final Color BACKCOLOR_STRONG = new Color(0, 159, 203);
	public static final Color BACKCOLOR_LIGHT = new Color(229, 244, 250);
	public static final Color BACKCOLOR_OVER = new Color(0, 128, 170);
	public static final Color BACKCOLOR_CLICK = new Color(0, 100, 140);
	public static final Color BACKCOLOR_DISABLE = new Color(220, 220, 220);
	public static final Color BACKCOLOR_DISABLE_OVER = new Color(205, 205, 205);
	public static final Color BACKCOLOR_DISABLE_CLICK = new Color(190, 190, 190);

	public static final Color FORECOLOR_STRONG = new Color(0, 159, 203);
	public static final Color FORECOLOR_DARK = new Color(64, 64, 64);
	public static final Color FORECOLOR_LIGHT = Color.WHITE;

	public static final Font MAINFONT_12 = new Font("Tahoma", Font.PLAIN, 12);
	public static final Font MAINFONT_13 = new Font("Tahoma", Font.PLAIN, 13);
	public static final Font MAINFONT_14 = new Font("Tahoma", Font.PLAIN, 14);
	public static final Font MAINFONT_14B = new Font("Tahoma", Font.BOLD, 14);
	public static final Font MAINFONT_18 = new Font("Tahoma", Font.BOLD, 18);

	/**
	 * Applique la police principale aux boîtes de dialogue standard
	 */
	public GuiConfiguration() {
		UIManager.put("OptionPane.messageFont", MAINFONT_13);
		UIManager.put("OptionPane.buttonFont", MAINFONT_13);
	}
}
