/*
 * Installs the staged downloads and closes the update. On load, unless
 * Application.downloadFinalizado is already true, each queued file's "DOWNLOAD" copy replaces the
 * live file in its directory. The flag is then set so the earlier pages skip their work. A failed
 * rename shows an error that ends the JVM, and an IOException leads to a yes/no dialog where yes
 * concludes through Main. next always calls Main.concluirAplicacao.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main.Main;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view.Pagina4View;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.Wizard;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.miniwizard.util.Validation;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Pagina4Controller extends Pagina4View implements WizardPage {

    /** atributo para serialização. */
    private static final long serialVersionUID = -6865055132643051168L;

    public Pagina4Controller(Wizard wizard) {
    }

    public Validation next() {
        Main.concluirAplicacao();
        return Validation.APPROVED;
    }

    public void back() {
    }

    public void help() {
    }

    public String getTitle() {
        return "Etapa 3";
    }

    public Validation onLoad() {
        if (Application.downloadFinalizado) {
            return Validation.APPROVED;
        }
        try {
            for (Arquivo ad : Application.getListaArquivosDownload()) {
                organizandoArquivos(ad);

            }

            System.getProperty("os.name");
            // This line is reached only when every queued file was handled without an exception.
            Application.downloadFinalizado = true;
        } catch (IOException e) {
            int opcao =
                    JOptionPane.showConfirmDialog((JFrame) Main.getWizard(),
                            "Erro ao instalar. Verifique se possui permissão no Sistema Operacional.",
                            "Aplicação", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

            if (opcao == JOptionPane.YES_OPTION) {
                Main.concluirAplicacao();
            }
        } catch (ApplicationException e) {
            e.printStackTrace();
            // showVisualException shows the message over this page and then exits with -1.
            e.showVisualException(this);
        }
        return Validation.APPROVED;
    }

    /**
     * Organizando arquivos.
     *
     * @param ad
     *            the arquivo download
     *
     * @throws ApplicationException
     *             the application exception
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private void organizandoArquivos(final Arquivo ad) throws ApplicationException, IOException {


        // Names starting with "gerenciador", in any letter case, return early, so their DOWNLOAD
        // copies stay where Pagina3 left them.
        if (ad.getNome().toLowerCase().startsWith("gerenciador")) {
            return;
        }


        String pathDiretorio = null;
        if (ad.getNome().equals("analisador-2026.jar")) {
            pathDiretorio = Application.getPathAbsolutoJarAnalisador();
        } else {
            pathDiretorio = Application.getPathAbsolutoJarGerenciador();
        }


        File arquivoNovo = new File(pathDiretorio + ad.getNome() + "DOWNLOAD");
        File arquivoLocal = new File(pathDiretorio + ad.getNome());
        // Without a staged copy, the live file is left as it is.
        if (arquivoNovo.exists()) {

            // The old file is removed first because File.renameTo may refuse to overwrite an
            // existing target on some platforms.
            if (arquivoLocal.exists()) {
                arquivoLocal.delete();
            }
            // renameTo reports failure only through its return value, which is turned here into
            // the message suggesting the analyser be closed.
            if (!arquivoNovo.renameTo(arquivoLocal)) {
                throw new ApplicationException(
                        "Atualização Falhou! . \n "
                                + "Verifique se o Analisador se encontra aberto. \n "
                                + "Se o problema continuar, por favor, entre em contato com o SICAP.");
            }
        }

    }

    /**
     * Remover.
     *
     * @param f
     *            the f
     */
    private void remover(final File f) {
        // Deletes depth first, because File.delete removes a directory only when it is already
        // empty.
        if (f.exists()) {
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                for (int i = 0; i < files.length; i++) {
                    remover(files[i]);
                }
            }
            f.delete();
        }
    }
}
