/*
 * Builds a Swing window that drives one Naoyun instance: two toggle buttons start and stop
 * streaming, a "Main Panel" tab links network logics to Gephi streamers, and a "Streamer Tracking"
 * tab edits the word and user lists. Each list shows a model taken from naoyun, so the view keeps
 * no data of its own. Buttons and menu items either change those models or change the objects
 * inside them. After that they repaint the list or call generateFilter. Popup menus act on the row
 * picked by a right click. Resolving user ids runs one thread per user, and each result is handed
 * back to the event thread.
 */
package org.valvinix.naoyun;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ListDataListener;

import org.valvinix.gephistream.GephiStreamer;
import org.valvinix.naoyun.utils.TrackListLoader.User;
import org.valvinix.naoyun.utils.UserIdResolver;
import org.valvinix.twitter4Jephi.networklogic.AbstractNetworkLogic;

public class NaoyunView {

	/**
	 * The one Naoyun behind every list model and action; it is created with the view, before
	 * initialize runs, so the models exist when the lists are built.
	 */
	private Naoyun naoyun = new Naoyun();
	private JFrame frmNaoyun;
	private JTextField fieldNewElement;
	private JTextField textFieldGephiNewWorkspace;
	private JTextField textFieldGephiNewHost;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// If the system look and feel cannot be set, the failure is swallowed and the default
		// Swing look stays.
		try {
			UIManager.setLookAndFeel(
					UIManager.getSystemLookAndFeelClassName());
		} catch (UnsupportedLookAndFeelException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
			
		}
		// The window is built on the event dispatch thread. An exception during construction is
		// only printed, and the frame is then never shown.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					NaoyunView window = new NaoyunView();
					window.frmNaoyun.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public NaoyunView() {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		// The four popup menus start empty so the lists can be handed them while being set up;
		// their items are added at the end of initialize.
		final JPopupMenu NetlogMenu = new JPopupMenu("Hello");
		final JPopupMenu GephiStreamerMenu = new JPopupMenu("Hello");
		final JPopupMenu WordTrackingMenu = new JPopupMenu("Hello");
		final JPopupMenu UserTrackingMenu = new JPopupMenu("Hello");
		frmNaoyun = new JFrame();
		frmNaoyun.setResizable(false);
		frmNaoyun.setTitle("Naoyun");
		// The window has a fixed size of 636 by 356 pixels at (100, 100), since
		// setResizable(false) stops the user from changing it.
		frmNaoyun.setBounds(100, 100, 636, 356);
		// Closing the window exits the JVM, along with any running resolver threads.
		frmNaoyun.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JPanel panel = new JPanel();
		frmNaoyun.getContentPane().add(panel, BorderLayout.NORTH);
		
		final JToggleButton tglbtnStart = new JToggleButton("Start");
		tglbtnStart.setFont(new Font("Tahoma", Font.BOLD, 14));
		// The toggle's label follows its state: selecting it calls actionStartStreamer and shows
		// "Stop", and deselecting it calls actionStopStreamer and shows "Start".
		tglbtnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (tglbtnStart.isSelected()) {
					tglbtnStart.setText("Stop");
					naoyun.actionStartStreamer();
				}
				else {
					tglbtnStart.setText("Start");
					naoyun.actionStopStreamer();
				}
			}
		});
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		panel.add(tglbtnStart);
		
		final JToggleButton tglbtnSample = new JToggleButton("Stream Sample");
		tglbtnSample.setFont(new Font("Tahoma", Font.BOLD, 14));
		// Starting a sample calls actionStartSample, but stopping it calls the same
		// actionStopStreamer as the Start toggle. The two toggles keep their own selected state.
		tglbtnSample.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (tglbtnSample.isSelected()) {
					tglbtnSample.setText("Stop Sample");
					naoyun.actionStartSample();
				}
				else {
					tglbtnSample.setText("Stream Sample");
					naoyun.actionStopStreamer();
				}
			}
		});
		panel.add(tglbtnSample);
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		frmNaoyun.getContentPane().add(tabbedPane, BorderLayout.CENTER);
		
		JPanel panel_3 = new JPanel();
		tabbedPane.addTab("Main Panel", null, panel_3, null);
		panel_3.setLayout(new BorderLayout(0, 0));
		
		JPanel panel_1 = new JPanel();
		panel_3.add(panel_1, BorderLayout.WEST);
		panel_1.setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane = new JScrollPane();
		panel_1.add(scrollPane, BorderLayout.CENTER);
		
		// Declared final because the mouse listener, the renderers and the menu actions below all
		// capture it.
		final JList<AbstractNetworkLogic> poolNetworkLogic = new JList<AbstractNetworkLogic>();
		// A right click first selects the row under the pointer, so the popup menu acts on that
		// row rather than an earlier selection. locationToIndex gives the nearest row, even below
		// the last one, and -1 only on an empty list. Where the press is the popup trigger (X11),
		// the popup menu consumes it, and a component with input methods drops a consumed press
		// before its listeners; these lists take no text, so each has its input methods disabled.
		poolNetworkLogic.enableInputMethods(false);
		poolNetworkLogic.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e))
					poolNetworkLogic.setSelectedIndex(poolNetworkLogic.locationToIndex(e.getPoint()));
			}
		});
		
		poolNetworkLogic.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		poolNetworkLogic.setComponentPopupMenu(NetlogMenu);
		poolNetworkLogic.setDragEnabled(true);
		// Created here, before its own scroll pane, because the netlog renderer just below already
		// refers to it.
		final JList<GephiStreamer> poolGephiStreamer = new JList<GephiStreamer>();
		scrollPane.setViewportView(poolNetworkLogic);
		poolNetworkLogic.setModel(naoyun.actionGetNetworkLogic());
		poolNetworkLogic.setCellRenderer(new ListCellRenderer<AbstractNetworkLogic>() {

			@Override
			public Component getListCellRendererComponent(
					JList<? extends AbstractNetworkLogic> list,
					AbstractNetworkLogic value,
					int index,
					boolean isSelected,
					boolean cellHasFocus) {
				// Unselected netlog rows keep the label's default colours. The selected row gets
				// green text (0, 175, 0) when its logic is activated and red text otherwise; the
				// label is not opaque, so there is no selection background.
				JLabel label = new JLabel(value.toString());
				if (isSelected) {
					if (value.isActivated()) {
						label.setForeground(new Color(0, 175, 0));
					}
					else {
						label.setForeground(Color.red);
					}
				}
				// Each time a netlog row is painted, the streamer list is forced to refresh. This
				// lets its green highlight follow whichever network logic is now selected.
				poolGephiStreamer.updateUI();
				return label;
			}
		});
		
		JLabel lblNetworkLogic = new JLabel("Network Logic");
		scrollPane.setColumnHeaderView(lblNetworkLogic);
		lblNetworkLogic.setPreferredSize(new Dimension(67, 20));
		poolGephiStreamer.setComponentPopupMenu(GephiStreamerMenu);
		
		poolGephiStreamer.enableInputMethods(false);
		poolGephiStreamer.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					poolGephiStreamer.setSelectedIndex(poolGephiStreamer.locationToIndex(e.getPoint()));
				}
			}
		});
		
		JPanel panel_2 = new JPanel();
		panel_3.add(panel_2, BorderLayout.CENTER);
		panel_2.setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane_1 = new JScrollPane();
		panel_2.add(scrollPane_1, BorderLayout.CENTER);
		scrollPane_1.setViewportView(poolGephiStreamer);
		poolGephiStreamer.setModel(naoyun.actionGetGephiStreamer());
		poolGephiStreamer.setCellRenderer(new ListCellRenderer<GephiStreamer>() {

			@Override
			public Component getListCellRendererComponent(
					JList<? extends GephiStreamer> list,
					GephiStreamer value,
					int index,
					boolean isSelected,
					boolean cellHasFocus) {
				// A selected streamer row gets a grey background (175, 175, 175). A later green
				// background overrides it.
				JLabel label = new JLabel(value.toString());
				if (isSelected) {
					label.setOpaque(true);
					label.setBackground(new Color(175, 175, 175));
				}
				// With no network logic selected, only the grey selection highlight applies.
				// Otherwise, each streamer in the selected logic's list is compared to this row
				// with equals.
				if (poolNetworkLogic.getSelectedValue() != null) {
					for (GephiStreamer gs : poolNetworkLogic.getSelectedValue().getListStreamer()) {
						// A match is drawn green: (0, 200, 0) when the row is also selected, (0,
						// 175, 0) otherwise. For example, if logic A lists streamer S, S shows
						// light green, and selecting S makes it brighter green; an unlinked
						// streamer that is selected stays grey.
						if (gs.equals(value)) {
							if (isSelected) {
								label.setOpaque(true);
								label.setBackground(new Color(0, 200, 0));
							}
							else {
								label.setOpaque(true);
								label.setBackground(new Color(0, 175, 0));
							}
						}
					}
					return label;
				}
				return label;
			}
		});
		JLabel lblDestination = new JLabel("Gephi Workspace Destination");
		scrollPane_1.setColumnHeaderView(lblDestination);
		lblDestination.setHorizontalAlignment(SwingConstants.RIGHT);
		lblDestination.setPreferredSize(new Dimension(140, 20));
		
		JPanel panel_7 = new JPanel();
		panel_7.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		panel_7.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// A JPanel starts with a FlowLayout, so the cast holds; it is right-aligned so the fields
		// and button sit against the right edge.
		FlowLayout flowLayout = (FlowLayout) panel_7.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		panel_3.add(panel_7, BorderLayout.NORTH);
		
		textFieldGephiNewWorkspace = new JTextField();
		textFieldGephiNewWorkspace.setAlignmentX(Component.RIGHT_ALIGNMENT);
		panel_7.add(textFieldGephiNewWorkspace);
		textFieldGephiNewWorkspace.setColumns(15);
		
		JLabel label_1 = new JLabel("@");
		panel_7.add(label_1);
		
		textFieldGephiNewHost = new JTextField();
		textFieldGephiNewHost.setAlignmentX(Component.RIGHT_ALIGNMENT);
		panel_7.add(textFieldGephiNewHost);
		textFieldGephiNewHost.setColumns(15);
		
		JButton btnAddWorkspace = new JButton("Add Workspace");
		btnAddWorkspace.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String message = "";
				// String.matches needs the whole text to match. So "workspace1" passes, while
				// "workspace", "Workspace1" or "workspace1 " fail. Both checks run, so one dialog
				// can list both errors.
				if (!textFieldGephiNewWorkspace.getText().matches("workspace\\d+")) {
					message += "Workspace name is invalid";
				}
				if (!textFieldGephiNewHost.getText().matches("http://(.+)")) {
					message += "\nGephi host is invalid";
				}
				if (message.isEmpty()) {
					// Both fields keep their text after a successful add.
					naoyun.actionAddGephiStreamer(textFieldGephiNewWorkspace.getText(), textFieldGephiNewHost.getText());
				}
				else {
					// An error dialog with a single "Doh!" button, placed relative to the clicked
					// button; its return value is ignored and nothing is added.
					JOptionPane.showOptionDialog(
							(Component) e.getSource(), message, "Error on Adding a new Workspace",
							JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null,
							new Object[]{"Doh!"},null);
				}
			}
		});
		btnAddWorkspace.setAlignmentX(Component.RIGHT_ALIGNMENT);
		panel_7.add(btnAddWorkspace);
		
		JPanel panel_4 = new JPanel();
		tabbedPane.addTab("Streamer Tracking", null, panel_4, null);
		panel_4.setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane_2 = new JScrollPane();
		// Inside BorderLayout.WEST only the preferred width of 200 counts; the height stretches to
		// fill the tab, so the 2 has no visible effect.
		scrollPane_2.setPreferredSize(new Dimension(200, 2));
		panel_4.add(scrollPane_2, BorderLayout.WEST);
		
		// Not declared final but effectively final, because the listeners below capture it;
		// assigning it again would stop the code from compiling.
		JList<String> listWordTracking = new JList<String>();
		listWordTracking.setModel(naoyun.getWordTracking());
		listWordTracking.setCellRenderer(new ListCellRenderer<String>() {

			@Override
			public Component getListCellRendererComponent(
					JList<? extends String> list,
					String value,
					int index,
					boolean isSelected,
					boolean cellHasFocus) {
				// Plain word rows use the label defaults. The selected row is made opaque so its
				// light grey background shows.
				JLabel label = new JLabel(value);
				if (isSelected) {
					label.setOpaque(true);
					label.setBackground(Color.LIGHT_GRAY);
				}
				return label;
			}
		});
		listWordTracking.enableInputMethods(false);
		listWordTracking.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					listWordTracking.setSelectedIndex(listWordTracking.locationToIndex(e.getPoint()));
				}
			}
		});
		scrollPane_2.setViewportView(listWordTracking);
		
		JLabel lblWordsTracking = new JLabel("Words tracking");
		lblWordsTracking.setPreferredSize(new Dimension(50, 14));
		scrollPane_2.setColumnHeaderView(lblWordsTracking);
		
		JScrollPane scrollPane_3 = new JScrollPane();
		scrollPane_3.setPreferredSize(new Dimension(200, 2));
		panel_4.add(scrollPane_3, BorderLayout.EAST);
		
		final JList<User> listUserTracking = new JList<User>();
		listUserTracking.setModel(naoyun.getUserTracking());
		listUserTracking.setCellRenderer(new ListCellRenderer<User>() {

			@Override
			public Component getListCellRendererComponent(JList<? extends User> list, User value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// A user without an id shows "[No Id] @name". After it is resolved, id 42 with
				// screen name foo shows "[ 42 ] @foo".
				JLabel label;
				if (value.getId() == null)
					label = new JLabel("[No Id] @" + value.getScreenName());
				else
					label = new JLabel("[ " + value.getId() + " ] @" + value.getScreenName());
				if (isSelected) {
					label.setOpaque(true);
					label.setBackground(Color.LIGHT_GRAY);
				}
				return label;
			}
		});
		listUserTracking.enableInputMethods(false);
		listUserTracking.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					listUserTracking.setSelectedIndex(listUserTracking.locationToIndex(e.getPoint()));
				}
			}
		});
		scrollPane_3.setViewportView(listUserTracking);
		
		JLabel lblUserTracking = new JLabel("User tracking");
		lblUserTracking.setHorizontalAlignment(SwingConstants.RIGHT);
		scrollPane_3.setColumnHeaderView(lblUserTracking);
		
		JPanel panel_5 = new JPanel();
		// In BorderLayout.CENTER the panel takes whatever width the two 200-pixel side lists
		// leave, whatever its preferred size.
		panel_5.setPreferredSize(new Dimension(50, 10));
		panel_4.add(panel_5, BorderLayout.CENTER);
		
		panel_5.setLayout(new BorderLayout(0, 0));
		// One shared input field: the word button and the user button both read from it.
		fieldNewElement = new JTextField();
		panel_5.add(fieldNewElement, BorderLayout.NORTH);
		fieldNewElement.setColumns(10);
		
		JPanel panel_6 = new JPanel();
		panel_5.add(panel_6, BorderLayout.CENTER);
		panel_6.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		JButton btnAddWordTrack = new JButton("<-- Add Word");
		btnAddWordTrack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The text goes into the word model as typed. The filter is then rebuilt from the
				// changed lists, and the field is cleared for the next entry.
				naoyun.getWordTracking().addElement(fieldNewElement.getText());
				naoyun.generateFilter();
				fieldNewElement.setText("");
			}
		});
		panel_6.add(btnAddWordTrack);
		
		JButton btnAddUserTrack = new JButton("Add User -->");
		btnAddUserTrack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Users are added through naoyun.addUserTracking rather than straight into the
				// model, then the filter is rebuilt and the field cleared the same way as for
				// words.
				naoyun.addUserTracking(fieldNewElement.getText());
				naoyun.generateFilter();
				fieldNewElement.setText("");
			}
		});
		panel_6.add(btnAddUserTrack);
		
		JButton btnSaveTracking = new JButton("Save Tracking");
		btnSaveTracking.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saves only the tracking lists; the File menu saves the configuration.
				naoyun.saveTracking();
			}
		});
		panel_6.add(btnSaveTracking);
		
		JMenuBar menuBar = new JMenuBar();
		frmNaoyun.setJMenuBar(menuBar);
		
		JMenu mnFile = new JMenu("File");
		menuBar.add(mnFile);
		
		JMenuItem mntmSaveConfiguration = new JMenuItem("Save Configuration");
		mntmSaveConfiguration.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An IOException while saving is only printed, and the user gets no dialog.
				try {
					naoyun.saveConfiguration();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
		mnFile.add(mntmSaveConfiguration);
		
		JMenuItem mntmLoadConfiguration = new JMenuItem("Load Configuration");
		mntmLoadConfiguration.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				naoyun.loadConfiguration();
			}
		});
		mnFile.add(mntmLoadConfiguration);
		
		JMenuItem activateNetlog = new JMenuItem("Activate selected Netlog");
		activateNetlog.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Acts on the row chosen by the right-click listener. The netlog renderer then
				// shows green or red only while that row stays selected. The repaint shows the new
				// state at once; the list is not told of a change inside a logic.
				poolNetworkLogic.getSelectedValue().setActivated(true);
				poolNetworkLogic.repaint();
			}
		});
		
		JMenuItem stopNetlog = new JMenuItem("Stop selected Netlog");
		stopNetlog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// After this, the selected row shows red text, the same path as activation in
				// reverse.
				poolNetworkLogic.getSelectedValue().setActivated(false);
				poolNetworkLogic.repaint();
			}
		});
		NetlogMenu.add(activateNetlog);
		NetlogMenu.add(stopNetlog);
		
		JMenuItem sendToGephiStreamer = new JMenuItem("Send to this Gephi Workspace");
		JMenuItem unsendToGephiStreamer = new JMenuItem("Stop sending to this Gephi Workspace");
		JMenuItem deleteGephiStreamer = new JMenuItem("Delete this Gephi Workspace");
		deleteGephiStreamer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Deletes the streamer under the last right click through naoyun, which owns the
				// streamer model.
				naoyun.deleteGephiStreamer(poolGephiStreamer.getSelectedValue());
			}
		});
		sendToGephiStreamer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nothing is linked until a network logic is selected. The contains check keeps a
				// streamer from being listed twice for the same network logic.
				if (poolNetworkLogic.getSelectedValue() == null)
					return;
				if (!poolNetworkLogic.getSelectedValue().getListStreamer().contains(poolGephiStreamer.getSelectedValue())) {
					poolNetworkLogic.getSelectedValue().getListStreamer().add(poolGephiStreamer.getSelectedValue());
				}
				poolGephiStreamer.repaint();
			}
		});
		unsendToGephiStreamer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (poolNetworkLogic.getSelectedValue() == null)
					return;
				// The link is removed only when present, and the repaint drops this row's green
				// highlight.
				if (poolNetworkLogic.getSelectedValue().getListStreamer().contains(poolGephiStreamer.getSelectedValue())) {
					poolNetworkLogic.getSelectedValue().getListStreamer().remove(poolGephiStreamer.getSelectedValue());
				}
				poolGephiStreamer.repaint();
			}
		});
		GephiStreamerMenu.add(sendToGephiStreamer);
		GephiStreamerMenu.add(unsendToGephiStreamer);
		GephiStreamerMenu.add(deleteGephiStreamer);
		
		JMenuItem removeWord = new JMenuItem("Remove this word");
		removeWord.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Removes the word under the last right click, then rebuilds the filter so the
				// streamer no longer tracks it.
				naoyun.getWordTracking().removeElement(listWordTracking.getSelectedValue());
				naoyun.generateFilter();
			}
		});
		WordTrackingMenu.add(removeWord);
		listWordTracking.setComponentPopupMenu(WordTrackingMenu);
		
		JMenuItem removeUser = new JMenuItem("Remove this user");
		removeUser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same as for words: the user under the last right click leaves the model and the
				// filter is rebuilt.
				naoyun.getUserTracking().removeElement(listUserTracking.getSelectedValue());
				naoyun.generateFilter();
			}
		});
		JMenuItem resolveUser = new JMenuItem("Resolve this User id");
		resolveUser.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only a user without an id is resolved; for one that already has an id the item
				// does nothing. The resolve call runs on a new thread so it does not block the
				// event thread.
				final User u = listUserTracking.getSelectedValue();
				if (u.getId() == null) {
					Thread t = new Thread(new Runnable() {
						public void run() {
							final Long id = UserIdResolver.resolve(u.getScreenName());
							// The id is set on the event thread, where the renderer reads it, and
							// the model listeners are told the contents changed so the list
							// redraws the row with its new id.
							EventQueue.invokeLater(new Runnable() {
								public void run() {
									u.setId(id);
									for (ListDataListener l : naoyun.getUserTracking().getListDataListeners()) {
										// Every listener registered on the user model at this
										// moment is told that the contents changed.
										l.contentsChanged(null);
									}
								}
							});
						}
					});
					t.start();
				}
			}
		});
		JMenuItem resolveAllUsers = new JMenuItem("Resolve all Users id");
		resolveAllUsers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// toArray takes a snapshot, so users added or removed meanwhile do not disturb the
				// loop. Each user without an id gets its own thread: three such users start three
				// threads, and each one updates and notifies on its own.
				for (Object o : naoyun.getUserTracking().toArray()) {
					final User u = (User) o;
					if (u.getId() == null) {
						Thread t = new Thread(new Runnable() {
							public void run() {
								final Long id = UserIdResolver.resolve(u.getScreenName());
								EventQueue.invokeLater(new Runnable() {
									public void run() {
										u.setId(id);
										for (ListDataListener l : naoyun.getUserTracking().getListDataListeners()) {
											l.contentsChanged(null);
										}
									}
								});
							}
						});
						t.start();
					}
				}
			}
		});
		// Item order in the user menu: resolve one, resolve all, remove.
		UserTrackingMenu.add(resolveUser);
		UserTrackingMenu.add(resolveAllUsers);
		UserTrackingMenu.add(removeUser);
		// The user popup is attached last, after all its items are in place.
		listUserTracking.setComponentPopupMenu(UserTrackingMenu);
	}
}
