/*
 * Downloads the files that Pagina2 queued in Application's shared list, unless
 * Application.downloadFinalizado is already set. Inside a progress dialog, each file is written to
 * a staging path made of its final path plus "DOWNLOAD", and its SHA-256 is then checked against
 * the server hash. A staged file that already matches both size and hash is kept without
 * downloading it again. Progress is counted in bytes over the total declared size, and the view
 * shows elapsed time and downloaded megabytes. Pagina4 later renames the staged files into place,
 * and any failure here shows a dialog and exits with -1.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationMessageType;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.service.AtualizacaoService;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.HashFile;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.JDialogProgressBar;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.Timer;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view.Pagina3View;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.Wizard;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.miniwizard.util.MyProcess;
import br.tc.tceto.sicapmunicipal.miniwizard.util.Validation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class Pagina3Controller extends Pagina3View implements WizardPage {

    /** atributo para serialização. */
    private static final long serialVersionUID = -6865055132643051168L;

    /** Seta o tempo de download */
    private Timer t = new Timer();

    private Wizard wizard = null;

    public Pagina3Controller(Wizard wizard) {
        this.wizard = wizard;
    }

    public Validation next() {
        return Validation.APPROVED;
    }

    public void back() {
    }

    public void help() {
    }

    public String getTitle() {
        return "Etapa 2";
    }

    public Validation onLoad() {
        if (Application.downloadFinalizado) {
            return Validation.APPROVED;
        }
        try {
            baixarArquivos(Application.getListaArquivosDownload());
        } catch (ApplicationException e) {
            e.printStackTrace();
            e.showVisualException(this);
            return Validation.UNAPPROVED;
        }
        return Validation.APPROVED;
    }

    /**
     * Baixar arquivos.
     *
     * @param listaArquivosDonwload
     *            the lista arquivos donwload
     *
     * @throws ApplicationException
     *             the application exception
     */

    private void baixarArquivos(final List<Arquivo> listaArquivosDonwload) throws ApplicationException {

        t.start();

        JDialogProgressBar j = new JDialogProgressBar(new MyProcess() {
            public void execute(JProgressBar progressBar, JLabel status) {
                int bytesBaixados = 0;
                // The bar's maximum is the sum of all declared sizes: files of 3,000,000 and
                // 1,000,000 bytes give 4,000,000, cast to int at setMaximum.
                Long tamanhoTotalDosArquivos = 0L;
                for (Arquivo ad : Application.getListaArquivosDownload()) {
                    tamanhoTotalDosArquivos = tamanhoTotalDosArquivos + ad.getTamanho();
                }

                // pegar path absoluto do executavel
                String pathDiretorio = Application.getPathAbsolutoJarGerenciador();
                // Only the manager directory is made sure to exist. It is where every staged file
                // except the analyser jar is written.
                verificandoDiretorio(pathDiretorio);

                for (Arquivo ad : Application.getListaArquivosDownload()) {
                    String pathArquivoLocal = null;
                    if (ad.getNome().equals("analisador-2026.jar")) {
                        pathArquivoLocal = Application.getPathAbsolutoJarAnalisador() + ad.getNome();
                    } else {
                        pathArquivoLocal = Application.getPathAbsolutoJarGerenciador() + ad.getNome();
                    }
                    // Staging leaves the live file intact until Pagina4 renames it: the target
                    // /opt/sicap/analisador-2026.jar is downloaded to
                    // /opt/sicap/analisador-2026.jarDOWNLOAD.
                    pathArquivoLocal = pathArquivoLocal + "DOWNLOAD";

                    System.out.println(ad.getNome() + " - " + ad.getHash());

                    try {
                        // A name that could point outside the target directory is rejected before
                        // any path built from it is used.
                        if (!nomeValido(ad.getNome())) {
                            throw new ApplicationException("Nome de arquivo inválido: " + ad.getNome(),
                                    ApplicationMessageType.ERROR_MESSAGE);
                        }
                        atualizaTempoDownload();
                        progressBar.setMaximum(tamanhoTotalDosArquivos.intValue());
                        status.setText("Download: " + ad.getNome());
                        File arquivoBaixado = new File(pathArquivoLocal);
                        // The checks run left to right, so the staged file is hashed only when it
                        // exists and its length equals the declared size. A complete, matching
                        // file from an earlier run is reused.
                        if (!arquivoBaixado.exists() || ad.getTamanho() != arquivoBaixado.length()
                                || !hashConfere(pathArquivoLocal, ad)) {
                            try {
                                // Files.write with no options creates or truncates the staged
                                // file, so a partial earlier copy is replaced by the full body
                                // returned by the service.
                                Files.write(Paths.get(pathArquivoLocal), AtualizacaoService.getInstance().download(ad));
                                System.out.println("Arquivo salvo com sucesso.");
                            } catch (IOException e) {
                                JOptionPane.showMessageDialog(null, "Ocorreu um erro ao salvar o arquivo: " + e.getMessage());
                                e.printStackTrace();
                                System.exit(-1);
                            }
                            // A mismatch deletes the staged file so it cannot be installed. The
                            // exception is caught by the catch below and reported as a connection
                            // error.
                            if (!hashConfere(pathArquivoLocal, ad)) {
                                new File(pathArquivoLocal).delete();
                                throw new ApplicationException("Hash do arquivo baixado não confere: " + ad.getNome(),
                                        ApplicationMessageType.ERROR_MESSAGE);
                            }
                            bytesBaixados += (int) new File(pathArquivoLocal).length();
                        } else {
                            bytesBaixados += ad.getTamanho().intValue();
                        }
                        // With files of 3,000,000 and 1,000,000 bytes and the first already
                        // staged, the value goes to 3,000,000 and then to 4,000,000, filling the
                        // bar.
                        progressBar.setValue(bytesBaixados);

                        atualizaTamanhoDownload(bytesBaixados);
                        // atualiza a tela
                        atualizaTempoDownload();
                    } catch (Exception e) {
                        try {
                            // Every failure in the loop, including an invalid name or a wrong
                            // hash, ends in this dialog showing e1.toString(), followed by the
                            // exit.
                            throw new ApplicationException(
                                    "Erro de conexao com o servidor de download. "
                                            + "Erro gerado: " + e.getMessage(), ApplicationMessageType.ERROR_MESSAGE);
                        } catch (ApplicationException e1) {
                            JOptionPane.showMessageDialog(null, e1.toString(), "Erro!", JOptionPane.ERROR_MESSAGE);
                            System.exit(-1);
                        }

                    }
                }
            }
        });

        j.start(j, (JFrame) wizard);

    }

    /**
     * Verificando diretorio.
     *
     * @param path
     *            the path
     */
    private void verificandoDiretorio(final String path) {
        try {
            // File.mkdir creates only the last directory level, so the parent of path must already
            // exist.
            if (!(new File(path).exists())) {
                (new File(path)).mkdir();
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Erro ao criar o diretorio" + ex.toString(), "Erro", JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        }
    }

    private boolean nomeValido(final String nome) {
        // getName keeps only the last path segment, so "analisador-2026.jar" passes while
        // "../x.jar" or "a/b.jar" fail. "." and ".." are tested separately because getName returns
        // them unchanged.
        return nome != null && !nome.isEmpty() && !".".equals(nome) && !"..".equals(nome)
                && new File(nome).getName().equals(nome);
    }

    private boolean hashConfere(final String path, final Arquivo arquivo) throws Exception {
        return HashFile.getHashSHA256(path).equals(arquivo.getHash());
    }

    private void atualizaTamanhoDownload(final int tamanho) {
        super.setTamanhoArquivo(converteEmMegaBytes(tamanho));
        atualizaInterface();
    }

    /**
     * Atualiza o tempo de download.
     */
    private void atualizaTempoDownload() {
        super.setTempoDonwload(t.getTime());
        atualizaInterface();
    }

    /**
     * Converte em mega bytes.
     *
     * @param bytes
     *            the bytes
     *
     * @return the string
     */
    private String converteEmMegaBytes(final int bytes) {
        String valor;
        int mega = 0;
        if (bytes > 0) {
            // Integer division gives whole units of 1024 bytes, which are later divided by 1000.0:
            // 5,242,880 bytes give 5120, then 5.12, printed as 5.1 mb.
            mega = bytes / 1024;
        }

        // DecimalFormat uses the default locale's symbols, so under a Brazilian locale the same
        // value prints as 5,1 mb.
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.0");
        valor = decimalFormat.format(mega / 1000.0);

        return valor + " mb";
    }

}
