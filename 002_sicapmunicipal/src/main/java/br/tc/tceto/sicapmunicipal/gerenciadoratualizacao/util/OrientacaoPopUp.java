/*
 * Opens a modal window titled Erro de Comunicação that shows fixed HTML guidance for when the
 * analyzer cannot reach the TCE-TO services, and opens any clicked link in the system browser. All
 * the work happens in the one static method. It builds the dialog, loads the HTML into a read-only
 * editor pane inside a scroll pane, adds the link listener and then shows the dialog. Because the
 * dialog is modal, the call returns only after the user closes the window, so callers continue
 * only once the guidance has been dismissed.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class OrientacaoPopUp {

        public static void exibirOrientacao() {
                // With no owner given, the dialog is not attached to the wizard frame and shows as
                // its own top-level window.
                JDialog dialog = new JDialog();
                dialog.setTitle("Erro de Comunicação");
                dialog.setSize(450, 600);
                // Centring uses the size set just above, so setSize must come first; the null
                // argument centres the dialog on the screen.
                dialog.setLocationRelativeTo(null);
                dialog.setModal(true);

                JEditorPane editorPane = new JEditorPane();
                editorPane.setEditable(false);
                // The text/html type makes the pane use Swing's HTML kit, so setText below parses
                // the string as markup instead of showing it as plain text; that kit renders only
                // a subset of HTML and CSS.
                editorPane.setContentType("text/html");

                // Texto HTML com as orientações separadas em <li>
                String html = """
                <!DOCTYPE html>
                <html lang="pt-BR">
                <head>
                    <meta charset="UTF-8">
                    <meta name="viewport" content="width=device-width, initial-scale=1.0">
                    <title>Erro ao comunicar com o TCE-TO</title>
                    <style>
                        body {
                            font-family: Arial, sans-serif;
                            background-color: #fff;
                            padding: 20px;
                        }
                        
                        .container {
                            max-width: 450px;
                            background-color: #fff;
                        }
                        
                        h1 {
                            color: #c0392b;
                            text-align: center;
                            margin-bottom: 10px;
                        }
                        
                        p {
                            margin-bottom: 20px;
                        }
                        
                        ol {
                            list-style: decimal inside;
                            padding: 0;
                            margin: 0;
                        }
                        
                        li {
                            margin-bottom: 10px;
                            padding: 10px;
                            background-color: #f9f9f9;
                            border: 1px solid #ddd;
                            border-radius: 5px;
                        }
                        
                        li::marker {
                            font-weight: bold;
                        }
                        
                        a {
                            text-decoration: none;
                            color: #337ab7;
                        }
                        
                        a:hover {
                            color: #23527c;
                        }
                        
                        .footer {
                            margin-top: 40px;
                            text-align: center;
                            color: #666;
                        }
                    </style>
                </head>
                <body>
                    <div class="container">
                        <h1>Erro ao comunicar com o TCE-TO</h1>
                        <hr/>
                        <p>O analisador não conseguiu estabelecer comunicação com os serviços do TCE-TO. Para tentar resolver o problema, siga as orientações abaixo. Cada passo é uma possível solução, então após cada tentativa, verifique se o problema foi resolvido antes de seguir para o próximo:</p>
                        <ol>
                            <li>Verifique sua conexão com a internet. Certifique-se de que está conectado e tente novamente.</li>
                            <li>Feche o Analisador, aguarde 5 minutos e abra-o novamente. Pode ser uma instabilidade temporária.</li>
                            <li>Reinicie o computador e tente novamente.</li>
                            <li>Utilize o nosso programa de reinstalação automática. Criamos uma ferramenta que remove completamente a instalação atual do Analisador, incluindo todos os arquivos e referências no registro do Windows. Em seguida, ela baixa e executa automaticamente a versão mais recente do instalador. Após concluir a instalação, verifique se o problema foi resolvido.<br/>
                                <a href="https://www.portal-contas.example/sistemas/contabil2/item/65-ferramenta-de-reparo-do-sicap-analisador-municipal" target="_blank"> Clique aqui para acessar a ferramenta.</a>
                            </li>
                            <li>Se estiver usando um computador de órgão público, desconecte o cabo de rede e conecte-se a uma rede privada.</li>
                            <li>Experimente instalar o Analisador em um computador pessoal, caso esteja em um computador institucional com restrições.</li>
                            <li>Se o problema persistir, entre em contato com o suporte do SICAP TCE-TO.</li>
                        </ol>
                        <p class="footer">Agradecemos sua compreensão!</p>
                    </div>
                </body>
                </html>
                """;

                // The text block strips the common leading indentation before the markup reaches
                // the pane; setText replaces the whole document.
                editorPane.setText(html);
                // Moving the caret to the start keeps the scroll pane showing the top of the page
                // instead of wherever setText left the caret.
                editorPane.setCaretPosition(0);

                JScrollPane scrollPane = new JScrollPane(editorPane);

                // A read-only pane fires hyperlink events but does not follow them, so without
                // this listener a click on the repair-tool link would do nothing; the link's
                // target attribute has no effect inside the pane.
                editorPane.addHyperlinkListener(new HyperlinkListener() {
                        @Override
                        public void hyperlinkUpdate(HyperlinkEvent e) {
                                // Only a click (ACTIVATED) opens the link; the ENTERED and EXITED
                                // events that hovering fires are ignored.
                                if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
                                        try {
                                                // Any failure is printed and the dialog stays open,
                                                // for example a desktop without browse support, a
                                                // malformed URI or a link that has no absolute URL.
                                                Desktop.getDesktop().browse(e.getURL().toURI());
                                        } catch (Exception ex) {
                                                ex.printStackTrace();
                                        }
                                }
                        }
                });

                // panelBotoes fills the south region with a white strip, while the scrolled page
                // takes the centre and grows with the window.
                JPanel panelBotoes = new JPanel();

                panelBotoes.setBackground(Color.WHITE);
                dialog.setLayout(new BorderLayout());
                dialog.add(scrollPane, BorderLayout.CENTER);
                dialog.add(panelBotoes, BorderLayout.SOUTH);
                // Blocks here until the user closes the dialog, because it is modal; closing then
                // hides it under JDialog's default close operation.
                dialog.setVisible(true);
        }
}
