/*
 * Checks whether an update is needed. When the page loads and Application.downloadFinalizado is
 * still false, a progress dialog asks AtualizacaoService for the 2026 file list. It compares each
 * local copy's SHA-256 with the server hash and queues the differing files in Application's shared
 * download list. The view is then refreshed, or, with nothing queued, Main is asked to finish.
 * Every failure shows a dialog and ends the JVM with -1.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationMessageType;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main.Main;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.service.AtualizacaoService;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.HashFile;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.JDialogProgressBar;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.OrientacaoPopUp;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.Timer;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view.Pagina2View;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.Wizard;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.miniwizard.util.MyProcess;
import br.tc.tceto.sicapmunicipal.miniwizard.util.Validation;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class Pagina2Controller extends Pagina2View implements WizardPage {

    /** atributo para serialização. */
    private static final long serialVersionUID = -6865055132643051168L;

    /** para saber se vai finalizar a aplicação ao clicar no botão */
    private Boolean finalizarAplicacao = Boolean.FALSE;

    /** Seta o tempo de download */
    private Timer t = new Timer();

    /** Verifica se executou o primeiro download */
    public static Boolean verificacaoCompleta = null;

    /** Janela */
    private Wizard wizard = null;

    public Pagina2Controller(Wizard wizard) {
        this.wizard = wizard;
    }

    /**
     * Moves on without checks. Main.concluirAplicacao runs first only when finalizarAplicacao is
     * true, and that field starts as FALSE.
     */
    public Validation next() {
        if (finalizarAplicacao) {
            Main.concluirAplicacao();
        }
        return Validation.APPROVED;
    }

    public void back() {
    }

    public void help() {
    }

    public String getTitle() {
        return "Etapa 1";
    }

    public Validation onLoad() {
        // Pagina4 sets this flag after installing, so coming back to this page later skips the
        // server query and the hashing.
        if (Application.downloadFinalizado) {
            return Validation.APPROVED;
        }
        try {
            verificarAtualizacao();
        } catch (ApplicationException e) {
            e.showVisualException(this);
            e.printStackTrace();
            System.exit(-1);
        }
        return Validation.APPROVED;
    }

    private String teste = "teste";

    private void verificarAtualizacao() throws ApplicationException {
        t.start();
        // The whole check runs as a MyProcess handed to JDialogProgressBar, which supplies the
        // progress bar and status label that the process updates.
        JDialogProgressBar j = new JDialogProgressBar(new MyProcess() {
            public void execute(JProgressBar progressBar, JLabel status) {
                List<Arquivo> listaArquivos = null;
                status.setText("Conectando ao Servidor de Download.");
                try {
                    // The bar counts one step for the query plus one per file: with 3 files the
                    // maximum is 4, the value is 1 after the query and 4 after the last file.
                    listaArquivos = AtualizacaoService.getInstance().getArquivosAtualizacao(2026);
                    progressBar.setMaximum(listaArquivos.size() + 1);
                } catch (Exception e) {
                    verificacaoCompleta = true;
                    System.out.println("ServiceException::Erro ao comunicar com o Web service!");
                    e.printStackTrace();
                    try {
                        // This exception is thrown and caught at once. Its text only reaches the
                        // stack trace, while the user sees one of the two dialogs below before the
                        // exit.
                        throw new ApplicationException("Erro ao comunicar com o Web service."
                                + " \n Entre em contato com o SICAP-TCETO para resolver o problema.",
                                ApplicationMessageType.ERROR_MESSAGE);
                    } catch (ApplicationException e1) {

                        // Este erro provavelmente acontece qdo o servidor não tem certificado do TCE
                        if (e.getMessage() != null
                                && e.getMessage().contains("sun.security.provider.certpath.SunCertPathBuilderException")) {
                            // A message naming SunCertPathBuilderException, the JDK's failure to
                            // build a certificate chain for the TLS server, gets a dedicated
                            // connection dialog. Any other failure shows OrientacaoPopUp.
                            JOptionPane.showMessageDialog(null,
                                    "Não foi possível estabelecer conexão com o servidor do TCE.\n" +
                                    "Por favor, entre em contato com a equipe do SICAP para mais informações.",
                                    "Erro de comunicação",
                                    JOptionPane.ERROR_MESSAGE);
                        } else {

                            OrientacaoPopUp.exibirOrientacao();
                        }
                        e1.printStackTrace();
                        System.exit(-1);
                    }
                }
                progressBar.setValue(1);
                // Clearing the shared list makes getListaArquivosDownload create a new empty
                // ArrayList on its next call, so files queued by an earlier check are not kept.
                Application.setListaArquivosDownload(null);
                status.setText("Verificando arquivos ....");
                for (Arquivo arquivo : listaArquivos) {
                    System.out.println(arquivo.getNome());
                    try {
                        if (isCancel()) {
                            throw new ApplicationException("Download cancelado.",
                                    ApplicationMessageType.ERROR_MESSAGE);
                        }
                        // Only files whose local hash differs from the server hash are queued for
                        // Pagina3 to download.
                        if (isArquivoNovo(arquivo)) {
                            Application.getListaArquivosDownload().add(arquivo);
                        }
                    } catch (ApplicationException e) {
                        e.showException();
                        e.printStackTrace();
                        System.exit(-1);
                    }
                    progressBar.setValue(progressBar.getValue() + 1);
                }

                verificacaoCompleta = true;
                existeAtualizacao();

            }
        });

        j.start(j, (JFrame) wizard);

    }

    /**
     * Verifica se tem nova versão do software.
     *
     * @param arquivoServidor
     *            the arquivo servidor
     *
     * @return true, if is arquivo novo
     *
     * @throws ApplicationException
     *             the application exception
     */
    private boolean isArquivoNovo(final Arquivo arquivoServidor) throws ApplicationException {
        String pathArquivoLocal = null;
        // The analyser jar is looked up one directory above the manager's. If the manager's code
        // source is /opt/sicap/ger/g.jar, the manager directory is /opt/sicap/ger/ and this path
        // becomes /opt/sicap/analisador-2026.jar.
        if (arquivoServidor.getNome().equals("analisador-2026.jar")) {
            pathArquivoLocal = Application.getPathAbsolutoJarAnalisador() + arquivoServidor.getNome();
        } else {
            pathArquivoLocal = Application.getPathAbsolutoJarGerenciador() + arquivoServidor.getNome();
        }


        System.out.println("isArquivoNovo: " + pathArquivoLocal);
        String hashArquivoLocal = "";

        try {
            // Any exception from hashing the local copy is wrapped in an ApplicationException,
            // which the process loop shows before exiting with -1.
            hashArquivoLocal = HashFile.getHashSHA256(pathArquivoLocal);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw new ApplicationException(e.toString());
        }
        // String.equals is exact, so the hex text from HashFile and the server must also agree in
        // letter case for a file to count as current.
        if (hashArquivoLocal.equals(arquivoServidor.getHash())) {
            return false;
        } else {
            return true;
        }

    }

    private void existeAtualizacao() {
        // A non-empty queue refreshes the view to offer the download. An empty one hands over to
        // Main.finalizarAplicacao with a question about starting the analyser.
        if (Application.getListaArquivosDownload().size() > 0) {
            this.atualizaInterface();
        } else {
            Main.finalizarAplicacao("Não existe atualização disponível! Deseja iniciar o SICAP Analisador?");
        }
    }

}
