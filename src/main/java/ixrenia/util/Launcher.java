package ixrenia.util;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class Launcher {
	private Launcher() {}
	
	public static void launch(final Component panel, final String title, final int width, final int height) {
		// The frame is built and shown on the AWT event thread. Closing it disposes the window
		// rather than exiting.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				Frame frame = new Frame(title);
				frame.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						e.getWindow().dispose();
					}
				});
				frame.setSize(width, height);
				frame.add(panel);
				frame.setVisible(true);
				// Asked only once the frame is shown: a component that is not yet displayable
				// cannot take the focus.
				panel.requestFocusInWindow();
			}
		});
	}
}
