/*
 * Shows a modal progress dialog over the wizard frame while a MyProcess runs on a SwingWorker
 * thread, handing it this panel's progress bar and status label to update. The constructor builds
 * the panel, then start opens the dialog on the event thread and launches the worker. Finishing,
 * pressing Cancelar and closing the window all end in the cancel button's listener, which sets the
 * process's cancel flag and disposes the dialog, so that flag is set even after a normal finish.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util;

import br.tc.tceto.sicapmunicipal.miniwizard.util.MyProcess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.MatteBorder;

public class JDialogProgressBar extends JPanel {

	private static final long serialVersionUID = -8205107368682867074L;

	private JButton buttonCancel;
	
	private JProgressBar progressBar;
	
	private MyProcess myProcess;
	
	private JDialog dialog;
	
	private SwingWorker<Object, String> swingWorker; 

	private JLabel labelStatus = new JLabel("");
	
	private JPanel panel;

	private JPanel panel_1;

	private JPanel panel_2;

	private JLabel lblNewLabel;
	
	public JDialogProgressBar(MyProcess process) {
		
		this.myProcess = process;
		
		setLayout(new BorderLayout(0, 0));
		// Building the panel here creates progressBar and buttonCancel, so executeAndClose can use both
		// without null checks.
		add(getPanel());
	}

	public JButton getButtonCancel() {
		
		if (buttonCancel == null) {
			
			buttonCancel = new JButton("Cancelar");
			buttonCancel.setHorizontalAlignment(SwingConstants.RIGHT);
			buttonCancel.addActionListener(new ActionListener() {
			
				public void actionPerformed(ActionEvent e) {
					
					myProcess.setCancel(true);
					// Null once Cancelar has closed it, before the process returned.
					if (dialog != null) {
						dialog.dispose();
						// Clearing the field makes any later click skip the dispose, such as the
						// one queued when the process returns after a user cancel.
						dialog = null;
					}
				}
			});
		}
		
		return buttonCancel;
	}

	public JProgressBar getProgressBar() {
		
		if (progressBar == null) {
			progressBar = new JProgressBar();
			// Shows the percentage as text on the bar; the range stays at JProgressBar's default
			// of 0 to 100 unless the process sets another.
			progressBar.setStringPainted(true);
		}
		
		return progressBar;
	}
	
	private void executeAndClose() {
		
		// Runs on the worker thread; when execute returns, the cancel path closes the dialog on the
		// event thread, after the task in start that shows it.
		myProcess.execute(progressBar, labelStatus);
		SwingUtilities.invokeLater(buttonCancel::doClick);
	}

	public void setStatus(String status) {
		labelStatus.setText(status);
	}

	public void start(final JDialogProgressBar content, final JFrame wizard) {
					
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				dialog = new JDialog(wizard,
					    true);
				dialog.getContentPane().setLayout(null);
				
				// Only the 440 by 100 size lasts, because the location is replaced when the dialog
				// is centred on the wizard below.
				dialog.setBounds(6, 6, 440, 100);		    
				dialog.addWindowListener(new WindowAdapter() {
					
					public void windowClosing(WindowEvent e) {
						// Closing from the title bar takes the same path as Cancelar, so the
						// process gets the cancel flag here too.
						getButtonCancel().doClick();
					}
				});
			    dialog.setContentPane(content);
			    dialog.setResizable(false);
			    dialog.setLocationRelativeTo(wizard);
			    // The dialog is modal, so this call blocks inside the event-thread task until the
			    // dialog is disposed, while events keep being dispatched; that is what lets the
			    // queued completion click run.
			    dialog.setVisible(true);
			}
		});
		
		// doInBackground runs on a worker thread so the process does not freeze the event thread;
		// it returns null and nothing runs on completion.
		swingWorker = new SwingWorker<Object, String>() {

			@Override
			public Object doInBackground() {
				
				executeAndClose();
				return null;
			}
		};
		
		swingWorker.execute();
	}

	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setBorder(new MatteBorder(3, 3, 3, 3, Color.WHITE));
			panel.setLayout(new BorderLayout(0, 0));
			panel.add(getProgressBar(), BorderLayout.NORTH);
			panel.add(getPanel_1(), BorderLayout.CENTER);
			panel.add(getPanel_2(), BorderLayout.EAST);
		}
		return panel;
	}
	private JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setLayout(null);
			panel_1.add(getLblNewLabel());
			// panel_1 has no layout manager, so both labels need explicit bounds: the value starts
			// at x 53, just right of the 43-pixel-wide Status: label at x 5.
			labelStatus.setBounds(53, 5, 280, 100);
			panel_1.add(labelStatus);
		}
		return panel_1;
	}
	private JPanel getPanel_2() {
		if (panel_2 == null) {
			panel_2 = new JPanel();
			panel_2.add(getButtonCancel());
		}
		return panel_2;
	}
	private JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Status:");
			lblNewLabel.setBounds(5, 5, 43, 100);
		}
		return lblNewLabel;
	}
}
