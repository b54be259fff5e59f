package br.tc.tceto.sicapmunicipal.miniwizard.controller;

import br.tc.tceto.sicapmunicipal.miniwizard.application.ColorConfig;
import br.tc.tceto.sicapmunicipal.miniwizard.util.CircleLinkedList;
import br.tc.tceto.sicapmunicipal.miniwizard.util.ImageSelectionPage;
import br.tc.tceto.sicapmunicipal.miniwizard.util.JLabelImage;
import br.tc.tceto.sicapmunicipal.miniwizard.util.JLabelImage.Image;
import br.tc.tceto.sicapmunicipal.miniwizard.util.Validation;
import br.tc.tceto.sicapmunicipal.miniwizard.view.WizardView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * <p>
 * Esta classe tem a funcionalidade de uma fachada. Acrescenta as operações de
 * botões a view e gerencia a lógica do Wizard. Integra MVC Clássico ao Strategy,
 * utilizando o método <code>nextPage</code> e <code>backPage</code>. Essa classe contém uma
 * lista de <code>WizardPage</code> e <code>JLabelImage</code>. Ambas são utilizadas para
 * controlar as configuração no panelTop e no panelCentral. Essa classe herda
 * todas as características de sua <code>superclasse WizardView</code>.
 * </p>
 * 
 * 
 * @see WizardController
 * @see WizardView
 * @see Wizard
 * @see WizardTopController
 *
 */
public class WizardController extends WizardView implements Wizard {

	private static final long serialVersionUID = -7345226816925604997L;

	/**
	 * Lista Circular das páginas do Wizard.
	 */
	private CircleLinkedList<WizardPage> circleListWizardPage;

	/**
	 * Lista Circular da Lista encadeada de LabelImage.
	 */
	private CircleLinkedList<JLabelImage> circleListLabelImage;

	/**
	 * Index of the visible page. -1 means no page has been shown yet.
	 */
	private Integer currentPage;

	/**
	 * Método responsável pela criação do WizardController
	 */
	protected WizardController() {
		// Starting at -1 makes the first nextPage show page 0 without calling next() on any page.
		currentPage = -1;
		btnBack.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				backPage();
			}
		});
		btnNext.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				nextPage();
			}
		});

		labelHelp.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				helpPage();
			}
		});

	}

	/**
	 * Método responsável por setar os atributos da janela (View), realizando
	 * a inicialização dos paineis <code>panelTop</code> e <code>panelCentral</code> do wizard
	 * WizardController.
	 */
	@Override
	public void start() {
		// Runs on the event thread, because it rebuilds and shows Swing components.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// The top panel must be replaced before nextPage, which writes the title and
					// step images into it.
					contentPane.remove(panelTop);
					panelTop = new WizardTopController();
					contentPane.add(panelTop, BorderLayout.NORTH);
					// Pages must already be added. With an empty list, currentPage -1 equals size
					// - 1 and the process exits.
					nextPage();
					/**
					 * Centraliza a tela
					 */
					Toolkit toolkit = Toolkit.getDefaultToolkit();
					// Clamps the frame to the screen before centring. For example, a 1366x768
					// screen and a 700x510 frame give location (333, 129).
					Dimension screenSize = toolkit.getScreenSize();
					Dimension frameSize = getSize();
					if (frameSize.height > screenSize.height) {
						frameSize.height = screenSize.height;
					}
					if (frameSize.width > screenSize.width) {
						frameSize.width = screenSize.width;
					}
					setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
					setVisible(true);
				} catch (Exception e) {
					// An exception here is only printed, and the window may never become visible.
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Método responsável apenas por pegar o Objeto de WizardPage na pagina
	 * atual e chamar o método onLoad(). Diferente de <code>nextPage()</code>
	 * aqui só deve ser carregado caso a Página seja apenas exibida, e não
	 * obrigatoriamente deve ser incrementado o objeto de WizardPage
	 * <code>circleListWizardPage</code> circleListWizardPage
	 */
	public void onLoadCompleteOfPage() {
		// This must run after updatingButtons. Otherwise "Finalizar" would be overwritten with
		// "Avançar" or "Concluir".
		Validation val = getCircleListWizardPage().getElement().getItem().onLoad();
		if (val == Validation.UNAPPROVED) {
			setValueButtonNext("Finalizar");
		}
	}

	/**
	 * Método responsável por avançar na página do Wizard chamando o método do
	 * WizardPage next(). Conforme o indice get currentPage, também atlera o
	 * texto e os eventos do botão.
	 */
	public void nextPage() {

		// Validation is skipped on the first call, when no page is shown yet.
		if (currentPage >= 0) {

			// WARNING advances like APPROVED. Any other result, including null, also advances, but
			// without a green marker.
			Validation validation = getCircleListWizardPage().getElement().getItem().next();
			if (validation == Validation.APPROVED) {
				getCircleListLabelImage().getElement().getItem().setImage(Image.GREEN);
			} else if (validation == Validation.WARNING) {
				getCircleListLabelImage().getElement().getItem().setImage(Image.GREEN);
			} else if (validation == Validation.UNAPPROVED) {
				// A rejected page keeps the user on it and leaves its step marked red.
				getCircleListLabelImage().getElement().getItem().setImage(Image.RED);
				return;
			}
			// Both lists are moved together, so each page stays paired with its step image.
			getCircleListWizardPage().forward();
			getCircleListLabelImage().forward();
		}

		/** Aba Ativa **/
		getCircleListLabelImage().getElement().getItem().setImage(Image.BLUE);

		// This is checked after moving forward. Pressing "Concluir" on the last page therefore
		// ends the whole process.
		if(currentPage == (circleListWizardPage.getSize()-1)){
			System.exit(0);
		}
		/** Aba Ativa **/
		contentPane.remove(panelCentral);
		// The index only increases here. The circular lists are advanced above.
		currentPage = currentPage + 1;
		panelCentral = (JPanel) getCircleListWizardPage().getElement().getItem();
		contentPane.add(panelCentral, BorderLayout.CENTER);

		contentPane.validate();
		contentPane.repaint();
		// The title comes from the page now shown, after the cursor has moved.
		panelTop.getLabelTitle().setText(getCircleListWizardPage().getElement().getItem().getTitle());

		// Seta atributos dos botões
		updatingButtons();
		// Reads two pages before and two after the cursor, so it must run after the move.
		updatingPanelTop();

		// Seta atributos de cada página
		getCircleListWizardPage().getElement().getItem();
		// Lets the page load its data. If it reports UNAPPROVED, the next button becomes
		// "Finalizar".
		onLoadCompleteOfPage();
	}

	/**
	 * Método responsável por retornar a página do Wizard chamando o método do
	 * WizardPage back(). Conforme o indice <code>currentPage</code>, também alterar o texto e os eventos
	 * do botão.
	 */
	public void backPage() {
		// No index guard here. It relies on the back button being disabled on page 0 by
		// updatingButtons.
		getCircleListWizardPage().getElement().getItem().back();
		getCircleListLabelImage().getElement().getItem().setImage(Image.GRAY);
		// Both lists are moved back together, so each page stays paired with its step image.
		getCircleListWizardPage().reward();
		getCircleListLabelImage().reward();
		getCircleListLabelImage().getElement().getItem().setImage(Image.BLUE);
		contentPane.remove(panelCentral);
		// The index moves back by one to match the cursor.
		currentPage = currentPage - 1;
		panelCentral = (JPanel) getCircleListWizardPage().getElement().getItem();
		contentPane.add(panelCentral, BorderLayout.CENTER);
		contentPane.validate();
		contentPane.repaint();
		panelTop.getLabelTitle().setText(getCircleListWizardPage().getElement().getItem().getTitle());
		updatingButtons();
		updatingPanelTop();

		onLoadCompleteOfPage();
	}

	/**
	 * Método responsável por setar uma página.
	 */
	public void setPage(WizardPage wp, JLabelImage labelImage) {
		// Moves both cursors directly to the given page and image. No next() or back() validation
		// runs.
		getCircleListWizardPage().getElement(wp);
		getCircleListLabelImage().getElement(labelImage);
		// Unlike nextPage and backPage, this does not call onLoad on the page.
		contentPane.remove(panelCentral);
		// The index becomes the position of the page now under the cursor.
		currentPage = 0;
		while (getWizardPage(currentPage) != getCircleListWizardPage().getElement().getItem()) {
			currentPage = currentPage + 1;
		}
		panelCentral = (JPanel) getCircleListWizardPage().getElement().getItem();
		contentPane.add(panelCentral, BorderLayout.CENTER);
		contentPane.validate();
		contentPane.repaint();
		panelTop.getLabelTitle().setText(getCircleListWizardPage().getElement().getItem().getTitle());

		// Seta atributos dos botões
		updatingButtons();
		updatingPanelTop();
	}

	/**
	 * Método responsável de acionar o método help() da WizardPage.
	 */
	public void helpPage() {
		getCircleListWizardPage().getElement().getItem().help();

	}

	/**
	 * Método responsável por configurar o texto do botão conforme o index {@link currentPage}
	 * Nesse caso, os método irá verificar se index é igual ao tamanho do
	 * {@link circleListWizardPage} - 1(porque o index começar em '-1') alterar o texto.
	 * Essa mudança também ocorre em {@link nextPage()} {@link backPage()} .
	 */
	private void updatingButtons() {
		// Going back is only possible from the second page onward.
		btnBack.setEnabled(currentPage > 0);
		// The last page gets "Concluir" because nextPage exits the process from there.
		if (currentPage == circleListWizardPage.getSize() - 1) {
			setValueButtonNext("Concluir");
		} else {
			setValueButtonNext("Avançar");
		}
	}

	/**
	 * Método responsável pelo texto do botão avançar.
	 * 
	 * @param name
	 */
	private void setValueButtonNext(String name) {
		btnNext.setText(name);
	}

	/**
	 * Método responsável por atulizar o MyTopPanel, e para cada modificação do
	 * MyPanelCentral.
	 */
	private void updatingPanelTop() {
		// Builds a window of five steps centred on the current page. For example, on page 0 of 4
		// the two earlier slots wrap to pages 2 and 3.
		List<ImageSelectionPage> steps = new ArrayList<ImageSelectionPage>();
		/** Cria o conjunto de 5 imagens **/

		ImageSelectionPage twoBefore = new ImageSelectionPage();
		// This needs at least one page. With fewer than five, the same page appears in more than
		// one slot.
		twoBefore.setLabelImage(getCircleListLabelImage().getElement().getPrevious().getPrevious().getItem());
		twoBefore.setTitle(getCircleListWizardPage().getElement().getPrevious().getPrevious().getItem().getTitle());
		steps.add(twoBefore);

		ImageSelectionPage previous = new ImageSelectionPage();
		previous.setLabelImage(getCircleListLabelImage().getElement().getPrevious().getItem());
		previous.setTitle(getCircleListWizardPage().getElement().getPrevious().getItem().getTitle());
		steps.add(previous);

		ImageSelectionPage current = new ImageSelectionPage();
		current.setLabelImage(getCircleListLabelImage().getElement().getItem());
		current.setTitle(getCircleListWizardPage().getElement().getItem().getTitle());
		steps.add(current);

		ImageSelectionPage next = new ImageSelectionPage();
		next.setLabelImage(getCircleListLabelImage().getElement().getNext().getItem());
		next.setTitle(getCircleListWizardPage().getElement().getNext().getItem().getTitle());
		steps.add(next);

		ImageSelectionPage twoAfter = new ImageSelectionPage();
		twoAfter.setLabelImage(getCircleListLabelImage().getElement().getNext().getNext().getItem());
		twoAfter.setTitle(getCircleListWizardPage().getElement().getNext().getNext().getItem().getTitle());
		steps.add(twoAfter);

		panelTop.organizingWizardTop(steps);
	}

	/**
	 * Método responsável por inicializar o atributo circleListWizardPage.
	 * 
	 * @return CircleLinkedList<WizardPage>
	 */
	private CircleLinkedList<WizardPage> getCircleListWizardPage() {
		if (circleListWizardPage == null) {
			circleListWizardPage = new CircleLinkedList<WizardPage>();
		}
		return circleListWizardPage;
	}

	/**
	 * Método responsável por inicializar o jlabel.
	 * 
	 * @return circleListLabelImage
	 */
	private CircleLinkedList<JLabelImage> getCircleListLabelImage() {
		if (circleListLabelImage == null) {
			circleListLabelImage = new CircleLinkedList<JLabelImage>();
		}
		return circleListLabelImage;
	}

	/**
	 * Every WizardPage must be a JPanel, or the cast fails. The page background comes from
	 * ColorConfig at the moment of adding.
	 */
	@Override
	public void add(WizardPage wizardPage) {
		((JPanel) wizardPage).setBackground(ColorConfig.pageBackground);
		getCircleListWizardPage().add(wizardPage);
		// Step labels are numbered from 1 in insertion order, so the third page added shows "3".
		JLabelImage labelImage = new JLabelImage(Integer.toString(getCircleListLabelImage().getSize() + 1), Image.GRAY);
		getCircleListLabelImage().add(labelImage);
	}

	@Override
	public void addAll(List<WizardPage> list) {
		for (WizardPage wizardPage : list) {
			add(wizardPage);
		}
	}

	@Override
	public WizardPage getWizardPage(int index) {
		return getCircleListWizardPage().getElement(index).getItem();
	}

	@Override
	public void removeAllWizardPages() {
		// The getters recreate empty lists on the next access. currentPage goes back to -1, so the
		// next start shows page 0 without calling next().
		circleListLabelImage = null;
		circleListWizardPage = null;
		currentPage = -1;
	}

}
