/*
 * Shows an undecorated, always-on-top window that plays a GIF for a card-reading, certification or
 * teleservice step, with an action label at the bottom and an optional info label above the image.
 * The constructor builds four margin panels around a GifPanel. showAction rewrites both labels,
 * resizes and recentres the window through setBorder, then picks the GIF from the step code. Busy
 * codes show the window and leave it open, success and failure codes start a SwingWorker that
 * disposes it after a pause, and the two waiting codes only swap the image.
 */
package fr.pelneno.gui.windowBuilder;

import fr.pelneno.gui.GifPanel;
import fr.pelneno.gui.GuiConfiguration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.border.LineBorder;

/**
 *  Fenêtre d'animation
 */
public class FRM_BusyFrame extends JFrame
{
	/**
	 * Reference to this frame, used by the anonymous SwingWorker subclasses in showAction to
	 * dispose the window.
	 */
	private FRM_BusyFrame		monForm;
	private JPanel				contentPane;

	private JLabel				lblAction			= null;
	private JLabel				lblInfos			= null;

	private GifPanel			gifPanel			= null;

	/**
	 * Margin panels north, south, west and east of the animation; setBorder sets their preferred
	 * sizes, and the north one also holds lblInfos.
	 */
	private JPanel				npanel				= null;
	private JPanel				spanel				= null;
	private JPanel				lpanel				= null;
	private JPanel				rpanel				= null;

	/**
	 * Step codes for showAction; any other value still updates the labels and size, but the image
	 * stays as it was and the window is neither shown nor disposed.
	 */
	public static final int		CONST_SHOW_CPS_READING_BUSY				= 0;
	public static final int		CONST_SHOW_CPS_READING_OK				= 1;
	public static final int		CONST_SHOW_CPS_READING_FAIL				= 2;
	public static final int		CONST_SHOW_CPS_REQUEST_CODE				= 3;
	public static final int		CONST_SHOW_VITALE_READING_BUSY			= 4;
	public static final int		CONST_SHOW_VITALE_READING_OK			= 5;
	public static final int		CONST_SHOW_VITALE_READING_FAIL			= 6;
	public static final int		CONST_SHOW_VITALE_WAITING_VIRTUAL_CARD	= 7;
	public static final int		CONST_SHOW_CERTIFICATION_BUSY			= 8;
	public static final int		CONST_SHOW_CERTIFICATION_OK				= 9;
	public static final int		CONST_SHOW_CERTIFICATION_FAIL			= 10;
	public static final int		CONST_SHOW_TSV_BUSY						= 15;

	/**
	 * Demo entry point: creates a GuiConfiguration, shows the frame and plays the certification
	 * failure step, whose worker disposes the frame after 2500 ms.
	 */
	public static void main(String[] args)
	{
		new GuiConfiguration();
		FRM_BusyFrame frame = new FRM_BusyFrame();
		frame.setVisible(true);
		frame.showAction(FRM_BusyFrame.CONST_SHOW_CERTIFICATION_FAIL, "FSE créée avec succès !");
		try
		{
			Thread.sleep(3000);
		}
		catch (Exception e)
		{}
	}

	/**
	 * Mode test du BusyFrame
	 * 
	 * @param value
	 */
	public void setModeTest(boolean value)
	{
		// Only true has an effect, giving each margin panel its own background colour; false does
		// not restore the previous colours.
		if (value)
		{
			lpanel.setBackground(Color.RED);
			rpanel.setBackground(Color.CYAN);
			npanel.setBackground(Color.BLUE);
			spanel.setBackground(Color.PINK);
		}
	}

	/**
	 * Dimensionne les marges et l'animation puis centre la fenêtre
	 * 
	 * @param marginTop
	 * @param marginLeft
	 * @param marginRight
	 * @param marginBottom
	 * @param FrameWidth
	 * @param FrameHeight
	 */
	private void setBorder(int marginTop, int marginLeft, int marginRight, int marginBottom, int FrameWidth, int FrameHeight)
	{
		// BorderLayout stretches north and south panels across the full width and east and west
		// panels down the full height, so the 5 is ignored and only the margin value counts.
		npanel.setPreferredSize(new Dimension(5, marginTop));
		spanel.setPreferredSize(new Dimension(5, marginBottom));
		lpanel.setPreferredSize(new Dimension(marginLeft, 5));
		rpanel.setPreferredSize(new Dimension(marginRight, 5));

		// The top margin is taken from the animation height; showAction passes 263, 263 and a top
		// margin of 0, so the GIF panel asks for 263 x 263.
		gifPanel.setPreferredSize(new Dimension(FrameWidth, FrameHeight - marginTop));

		// pack must run before centring, because the position is computed from the packed size,
		// e.g. about 89 + 263 + 89 = 441 pixels of content width plus 2 + 2 for the line border.
		pack();

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screen.width - getSize().width) / 2, (screen.height - getSize().height) / 2);
	}

	/**
	 * Affiche une image et met à jour le label d'animation
	 * 
	 * @param animationShow
	 * @param actionLabel
	 */
	public void showAction(int animationShow, String actionLabel)
	{
		showAction(animationShow, actionLabel, null);
	}

	/**
	 * Affiche une image et met à jour le label d'action et d'infos
	 * 
	 * @param animationShow
	 * @param actionLabel
	 * @param infosLabel
	 */
	public void showAction(int animationShow, String actionLabel, String infosLabel)
	{
		String imageFileName = null;

		if (lblAction != null)
			lblAction.setText(actionLabel);
		// A null infosLabel blanks lblInfos instead of leaving the previous step's text.
		if (infosLabel != null)
			lblInfos.setText(infosLabel);
		else
			lblInfos.setText("");

		// Every call resets the window to 89-pixel side margins, no top or bottom margin and a
		// 263-pixel animation, then packs and recentres it, before the step code is examined.
		setBorder(0, 89, 89, 0, 263, 263);
		switch (animationShow)
		{
		case CONST_SHOW_CPS_READING_BUSY:
				imageFileName = "loading-cps.gif";
				setImage(imageFileName);
				setVisible(true);
				break;
		case CONST_SHOW_CPS_READING_OK:
			imageFileName = "loading-cps-ok.gif";
			setImage(imageFileName);
			// doInBackground sleeps off the event thread so the result GIF can play, then disposes
			// the frame: 1500 ms here, 1000 ms for failures, 2500 ms for certification results.
			// These cases do not call setVisible, so the result is only seen if the frame is
			// already showing.
			SwingWorker sw = new SwingWorker(){
				@Override
				protected Object doInBackground() throws Exception
				{
					try { Thread.sleep(1500); } catch (Exception e) {}
					monForm.dispose();
					return null;
				}
			};
			sw.execute();
			break;
		case CONST_SHOW_CPS_READING_FAIL:
			imageFileName = "loading-cps-failure.gif";
			setImage(imageFileName);
			sw = new SwingWorker(){
				@Override
				protected Object doInBackground() throws Exception
				{
					try { Thread.sleep(1000); } catch (Exception e) {}
					monForm.dispose();
					return null;
				}
			};
			sw.execute();
			break;
		// This case and the virtual-card waiting case only change the image; visibility is left as
		// it is and nothing disposes the window.
		case CONST_SHOW_CPS_REQUEST_CODE:
			imageFileName = "loading-cps-failure.gif";
			setImage(imageFileName);
			break;
		case CONST_SHOW_VITALE_READING_BUSY:
			imageFileName = "loading-vitale.gif";
			setImage(imageFileName);
			setVisible(true);
			break;	        
		case CONST_SHOW_VITALE_READING_OK:
			imageFileName = "loading-vitale-ok.gif";
			setImage(imageFileName);
			sw = new SwingWorker(){
				@Override
				protected Object doInBackground() throws Exception
				{
					try { Thread.sleep(1500); } catch (Exception e) {}
					monForm.dispose();
					return null;
				}
			};
			sw.execute();
			break;
		case CONST_SHOW_VITALE_READING_FAIL:
			imageFileName = "loading-vitale-failure.gif";
			setImage(imageFileName);
			sw = new SwingWorker(){
				@Override
				protected Object doInBackground() throws Exception
				{
					try { Thread.sleep(1000); } catch (Exception e) {}
					monForm.dispose();
					return null;
				}
			};
			sw.execute();
			break;
		case CONST_SHOW_VITALE_WAITING_VIRTUAL_CARD:
			imageFileName = "loading-vitale-failure.gif";
			setImage(imageFileName);
			break;
		case CONST_SHOW_CERTIFICATION_BUSY:
			imageFileName = "certification.gif";
			setImage(imageFileName);
			setVisible(true);
			break;
		case CONST_SHOW_CERTIFICATION_OK:
			imageFileName = "certification-ok.gif";
			setImage(imageFileName);
			sw = new SwingWorker(){
				@Override
				protected Object doInBackground() throws Exception
				{
					try { Thread.sleep(2500); } catch (Exception e) {}
					monForm.dispose();
					return null;
				}
			};
			sw.execute();
			break;
		case CONST_SHOW_CERTIFICATION_FAIL:
			imageFileName = "certification-failure.gif";
			setImage(imageFileName);
			sw = new SwingWorker(){
				@Override
				protected Object doInBackground() throws Exception
				{
					try { Thread.sleep(2500); } catch (Exception e) {}
					monForm.dispose();
					return null;
				}
			};
			sw.execute();
			break;
		case CONST_SHOW_TSV_BUSY:
			imageFileName = "webteleservice.gif";
			setImage(imageFileName);
			setVisible(true);
			break;
		}
	}

	/**
	 * Positionne l'image à afficher
	 * 
	 * @param imageFileName
	 */
	public void setImage(String imageFileName)
	{
		if (gifPanel != null)
		{
			gifPanel.setImage(imageFileName);
		}
	}

	/**
	 * Positionner label of action
	 * 
	 * @param actionValue
	 */
	public void setAction(String actionValue)
	{
		// Changes only the bottom label, without the resize and image change that showAction
		// performs.
		if (lblAction != null)
			lblAction.setText(actionValue);
	}

	public FRM_BusyFrame()
	{
		monForm = this;
		setUndecorated(true);
		setAlwaysOnTop(true);

		// The path starts with '/', so it resolves from the classpath root; FRM_CodePorteur only
		// supplies the class used for the lookup.
		setIconImage(Toolkit.getDefaultToolkit().getImage(FRM_CodePorteur.class.getResource("/img/jfse_48.png")));
		setTitle("Busy Frame");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setBounds(100, 100, 554, 405);
		contentPane = new JPanel();
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(new LineBorder(GuiConfiguration.FORECOLOR_STRONG, 2, true));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		JPanel mainpanel = new JPanel();
		mainpanel.setOpaque(false);
		contentPane.add(mainpanel, BorderLayout.CENTER);
		mainpanel.setLayout(new BorderLayout(0, 0));

		spanel = new JPanel();
		spanel.setOpaque(false);
		mainpanel.add(spanel, BorderLayout.SOUTH);

		npanel = new JPanel();
		npanel.setOpaque(false);
		mainpanel.add(npanel, BorderLayout.NORTH);

		lblInfos = new JLabel("");
		lblInfos.setFont(GuiConfiguration.MAINFONT_14B);
		lblInfos.setForeground(GuiConfiguration.FORECOLOR_STRONG);
		npanel.add(lblInfos);

		lpanel = new JPanel();
		lpanel.setBackground(Color.WHITE);
		mainpanel.add(lpanel, BorderLayout.WEST);
		lpanel.setOpaque(false);
		// These 102-pixel side margins and the 350 x 350 animation hold until the first showAction
		// call replaces them with 89 and 263.
		lpanel.setPreferredSize(new Dimension(102, 10));

		rpanel = new JPanel();
		rpanel.setBackground(Color.WHITE);
		mainpanel.add(rpanel, BorderLayout.EAST);
		rpanel.setOpaque(false);
		rpanel.setPreferredSize(new Dimension(102, 10));

		gifPanel = new GifPanel(null);
		mainpanel.add(gifPanel, BorderLayout.CENTER);
		gifPanel.setBackground(Color.WHITE);
		gifPanel.setPreferredSize(new Dimension(350, 350));

		JPanel panel_1 = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel_1.getLayout();
		flowLayout.setVgap(20);
		panel_1.setBackground(GuiConfiguration.BACKCOLOR_LIGHT);
		panel_1.setPreferredSize(new Dimension(100, 70));
		contentPane.add(panel_1, BorderLayout.SOUTH);

		lblAction = new JLabel("[Action en cours]");
		lblAction.setFont(GuiConfiguration.MAINFONT_18);
		lblAction.setForeground(GuiConfiguration.FORECOLOR_STRONG);
		panel_1.add(lblAction);

		// On positionne la fenêtre au centre de l'écran
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres using the setBounds size: on a 1920 x 1080 screen, (1920 - 554) / 2 = 683 and
		// (1080 - 405) / 2 = 337 after integer division.
		setLocation((screen.width - getSize().width) / 2, (screen.height - getSize().height) / 2);
	}
}
