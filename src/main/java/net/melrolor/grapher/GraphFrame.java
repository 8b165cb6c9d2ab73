/*
 * Builds the grapher window: a graph panel in the center with a "y=" edit row beneath it, and on
 * the west a list of functions with + and - buttons. The frame's functions list is the same
 * ArrayList object handed to GraphPanel, so adding or removing entries here changes what the panel
 * draws. The list model holds the same GraphFunction objects in the same order, so one selected
 * index addresses both. Selecting an entry enables the edit field and loads its code; Enter or the
 * Graph button writes the text back and repaints.
 */
package net.melrolor.grapher;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.melrolor.toolbox.gui.JCenteredFrame;

public class GraphFrame extends JCenteredFrame {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Must stay index-aligned with functionsListModel, because rmvFunction removes the same index
	 * from both.
	 */
	private ArrayList<GraphFunction> functions = new ArrayList<GraphFunction>();
	
	// GUI components
	private JPanel mainPanel = new JPanel(new BorderLayout());
	/**
	 * Field initializers run in textual order, so functions already exists when the panel receives
	 * it.
	 */
	private GraphPanel graph = new GraphPanel(functions);
	private JPanel functionEditPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private JLabel yEqualsLabel = new JLabel("y=");
	private JTextField functionEditField = new JTextField(28);
	private JButton graphButton = new JButton("Graph");
	
	private JPanel functionsPanel = new JPanel(new BorderLayout());
	private JPanel functionsTop = new JPanel(new FlowLayout(FlowLayout.CENTER));
	private JLabel functionsLabel = new JLabel("Functions:");
	
	/**
	 * The list renders each GraphFunction through its toString.
	 */
	private DefaultListModel functionsListModel = new DefaultListModel();
	private JList functionsList = new JList(functionsListModel);
	private JScrollPane functionsScroll = new JScrollPane(functionsList);
	
	private JPanel alterFunctionsPanel = new JPanel(new GridLayout(1, 2));
	private JButton addFunction = new JButton("+");
	private JButton rmvFunction = new JButton("-");
	
	
	public GraphFrame() {
		super("Grapher", 800, 500);
		
		// The components are built before setVisible so the window first appears complete.
		constructGUI();
		
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setVisible(true);
	}
	
	public static void main(String[] args) {
		new GraphFrame();
	}
	
	/**
	 * Field and label start disabled because nothing is selected yet.
	 */
	private void constructGUI() {
		// Main panel
		add("Center", mainPanel);
		mainPanel.add("Center", graph);
		mainPanel.add("South", functionEditPanel);
		functionEditPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		functionEditPanel.add(yEqualsLabel);
		yEqualsLabel.setEnabled(false); // Disable by default
		functionEditPanel.add(functionEditField);
		functionEditField.setEnabled(false);
		// Enter in the field and the Graph button share the same action.
		functionEditField.addActionListener(new UpdateGraphAction());
		functionEditPanel.add(graphButton);
		graphButton.addActionListener(new UpdateGraphAction());
		
		// Functions List panel
		add("West", functionsPanel);
		functionsPanel.add("North", functionsTop);
		functionsTop.add(functionsLabel);
		functionsPanel.add("Center", functionsScroll);
		// Single selection guarantees one index for removing or editing.
		functionsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		functionsList.addListSelectionListener(new SelectFunctionAction());
		functionsPanel.add("South", alterFunctionsPanel);
		alterFunctionsPanel.add(addFunction);
		addFunction.addActionListener(new AddFunctionAction());
		alterFunctionsPanel.add(rmvFunction);
		rmvFunction.addActionListener(new RmvFunctionAction());
	}
	
	/**
	 * Selecting the new empty function fires the selection listener, which enables the field and
	 * loads its empty code; true scrolls it into view.
	 */
	private void addFunction() {
		GraphFunction function = new GraphFunction();
		functions.add(function);
		functionsListModel.addElement(function);
		functionsList.setSelectedValue(function, true);
	}
	
	/**
	 * getSelectedIndex is -1 when nothing is selected, so the guard makes "-" do nothing then.
	 */
	private void rmvFunction() {
		int index = functionsList.getSelectedIndex();
		System.out.println(index);
		if (index != -1) {
			functions.remove(index);
			functionsListModel.remove(functionsList.getSelectedIndex());
			graph.repaint();
		}
	}
	
	/**
	 * Runs on every selection change, including the one caused by a removal; when the selection is
	 * cleared the field keeps its last text but is disabled.
	 */
	private void selectFunction() {
		if (functionsList.getSelectedIndex() != -1) {
			GraphFunction function = (GraphFunction) functionsList.getSelectedValue();
			function.setSelected(true);
			
			// Enable the label and text field
			yEqualsLabel.setEnabled(true);
			functionEditField.setEnabled(true);
			functionEditField.setText(function.getFunctionCode());
		} else {
			// Disable the label and the text field
			yEqualsLabel.setEnabled(false);
			functionEditField.setEnabled(false);
		}
	}
	
	
	private class UpdateGraphAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The field is enabled only while an entry is selected, so getSelectedValue returns a
			// function here.
			if (functionEditField.isEnabled()) {
				GraphFunction function = (GraphFunction) functionsList.getSelectedValue();
				
				function.setFunctionCode(functionEditField.getText());
			}
			// Always paints at once, which re-evaluates every function and refreshes its error flag.
			graph.paintImmediately(graph.getVisibleRect());
			// List cells show toString, which includes the code and the error mark, so the list is
			// redrawn after the flags are refreshed.
			functionsList.repaint();
		}
	}
	
	private class AddFunctionAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			addFunction();
		}
	}
	
	private class RmvFunctionAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			rmvFunction();
		}
	}
	
	private class SelectFunctionAction implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			selectFunction();
		}
	}

}
