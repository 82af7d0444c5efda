/*
 * A flat colored panel that acts as a button: a centered label fills it, and the label's mouse
 * events drive cursor and background changes. The style field selects one of two color sets for
 * rest, hover, press and release. Every handler reads that field when the event arrives, so
 * setStyle takes effect at once. addMouseListener and setEnabled pass through to the label, so
 * client listeners hear the label's events, and a disabled button keeps its colors.
 */
package fr.pelneno.gui.windowBuilder;

import fr.pelneno.gui.GuiConfiguration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class WinButton extends JPanel 
	{

	/**
	 * Created in the constructor; the overrides below dereference it, so they would fail if called
	 * before that point.
	 */
	JLabel lblButton = null;
	
	public final static int CONST_STYLE_DEFAULT = 0;
	public final static int CONST_STYLE_CANCEL = 1;
	
	private int style = CONST_STYLE_DEFAULT;
	
	/**
	 * Listeners are attached to the label, which covers the whole panel and so receives the
	 * clicks.
	 */
	public void addMouseListener(MouseListener mouseListener) 
		{
		lblButton.addMouseListener(mouseListener);
		}
	
	public void setEnabled(boolean value)
		{
		super.setEnabled(value);
		lblButton.setEnabled(value);
		}
	
	/**
	 * Builds a fixed 150x30 panel; the white label foreground set below is replaced by setStyle at
	 * the end.
	 */
	public WinButton(String value, final int style)
		{
		final GuiConfiguration guiConfig = new GuiConfiguration();
		
		setBorder(new LineBorder(GuiConfiguration.BACKCOLOR_STRONG, 1, true));
		setSize(new Dimension(150, 30));
		setPreferredSize(new Dimension(150, 30));
		setOpaque(true);
		setBackground(GuiConfiguration.BACKCOLOR_STRONG);
		setLayout(new BorderLayout(0, 0));
		
		lblButton = new JLabel(value);
		lblButton.setFont(GuiConfiguration.MAINFONT_13);
		lblButton.addMouseListener(new MouseAdapter() 
			{
			public void mouseExited(MouseEvent e) 
				{ 
				// isEnabled is the panel's, so after setEnabled(false) the cursor and colors no
				// longer change.
				if (isEnabled()) 
					{
					setCursor(new java.awt.Cursor (java.awt.Cursor.DEFAULT_CURSOR));
					// This switches on the field, not the constructor argument. Hover and press
					// colors therefore follow the current style, including after
					// setStyle.
					switch (WinButton.this.style) 
						{
						case CONST_STYLE_CANCEL:
							setBackground(GuiConfiguration.BACKCOLOR_DISABLE);
							break;
						default:
							setBackground(GuiConfiguration.BACKCOLOR_STRONG);
							break;
						}
					}
				}
			public void mousePressed(MouseEvent e) 
				{
				if (isEnabled()) 
					{
					setCursor(new java.awt.Cursor (java.awt.Cursor.HAND_CURSOR));
					switch (WinButton.this.style) 
						{
						case CONST_STYLE_CANCEL:
							setBackground(new Color(168, 168, 168));
							setBackground(GuiConfiguration.BACKCOLOR_DISABLE_CLICK);
							break;
						default:
							setBackground(GuiConfiguration.BACKCOLOR_CLICK);
							break;
						}
					}
				}
			public void mouseReleased(MouseEvent e) 
				{
				if (isEnabled()) 
					{
					switch (WinButton.this.style) 
						{
						case CONST_STYLE_CANCEL:
							setBackground(GuiConfiguration.BACKCOLOR_DISABLE);
							break;
						default:
							setBackground(GuiConfiguration.BACKCOLOR_STRONG);
							break;
						}
					}
				}
			});
		lblButton.addMouseMotionListener(new MouseMotionAdapter()
			{
			public void mouseMoved(MouseEvent e)
				{
				if (isEnabled()) 
					{
					setCursor(new java.awt.Cursor (java.awt.Cursor.HAND_CURSOR));
					switch (WinButton.this.style) 
						{
						case CONST_STYLE_CANCEL:
							setBackground(GuiConfiguration.BACKCOLOR_DISABLE_OVER);
							break;
						default:
							setBackground(GuiConfiguration.BACKCOLOR_OVER);
							break;
						}
					}
				}
			});
		
		lblButton.setForeground(Color.WHITE);
		lblButton.setHorizontalAlignment(SwingConstants.CENTER);
		add(lblButton, BorderLayout.CENTER);	
		
		setStyle(style);
		}
	
	/**
	 * Any value other than CONST_STYLE_CANCEL gets the default colors and stores
	 * CONST_STYLE_DEFAULT, so setStyle(5) leaves style at 0.
	 */
	public void setStyle(int value) 
		{
		this.style = value;
		GuiConfiguration guiConfig = new GuiConfiguration();
		
		switch (value) 
			{
			case CONST_STYLE_CANCEL:
				setBackground(GuiConfiguration.BACKCOLOR_DISABLE);
				lblButton.setForeground(GuiConfiguration.FORECOLOR_STRONG);
				break;
			default:
				setBackground(GuiConfiguration.BACKCOLOR_STRONG);
				lblButton.setForeground(GuiConfiguration.FORECOLOR_LIGHT);
				this.style = CONST_STYLE_DEFAULT;
				break;
			}
		}
	
	public void setText(String value) 
		{
		lblButton.setText(value);
		}
	}
