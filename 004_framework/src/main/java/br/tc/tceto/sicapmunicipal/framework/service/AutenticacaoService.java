/*
 * Checks a submission key against a remote REST endpoint and turns a successful JSON reply into an
 * Autenticacao. One lazily created instance keeps a single HTTP client and ObjectMapper, and every
 * call reuses them. A 5xx or 404 reply shows a guidance popup and returns null. A 422 reply shows
 * the server's message in an error dialog and returns null. Any other non-200 code throws, and a
 * 200 body is deserialized and returned.
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import br.tc.tceto.sicapmunicipal.framework.service.model.Autenticacao;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.service.BaseUrlProvider;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.OrientacaoPopUp;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

public class AutenticacaoService implements BaseUrlProvider {

    /**
     * getBaseUrl() is called once, when the single instance is built, so each request URL is this
     * prefix plus "/remessa/" and the key.
     */
    private final String BASE_URL = getBaseUrl() + "v1/autenticacao";
    private final CloseableHttpClient httpClient = HttpClientProvider.createCustomHttpClient();
    private final ObjectMapper objectMapper = new ObjectMapper();
    
    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static AutenticacaoService service = null;

    private AutenticacaoService() {
    }

    //DP singleton
    public static AutenticacaoService getInstance() {
        if (service == null) {
            service = new AutenticacaoService();
        }
        return service;
    }

    /**
     * Callers must handle null, which is returned in both the popup and dialog cases, apart from
     * the exceptions thrown for other failures.
     */
    public Autenticacao validarChave(String chave) throws Exception {
        //montando url completa. 
        HttpGet httpGet = new HttpGet(BASE_URL + "/remessa/" + chave);

        try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
           
            int statusCode = response.getStatusLine().getStatusCode();
            
            // Verificar se o status inicia com 5 (5xx) ou é 404
            if (Integer.toString(statusCode).startsWith("5") || statusCode == 404) {
                // The popup is queued on the Swing event thread, so this method returns null
                // before the popup appears.
                SwingUtilities.invokeLater(() -> {
                    OrientacaoPopUp.exibirOrientacao();
            });
                return null;
            }
            
            
            if (statusCode == 422) {
            // Ler o corpo da resposta e exibir a mensagem em um popup
            String responseBody = EntityUtils.toString(response.getEntity());

            // Lendo a mensagem de erro do corpo da resposta e exibindo em um popup
            ObjectMapper mapper = new ObjectMapper();
            // The 422 body is parsed as JSON. If it has no "message" field, path() yields a
            // missing node and asText() gives an empty dialog text.
            JsonNode root = mapper.readTree(responseBody);
            String mensagem = root.path("message").asText();

            // This modal dialog is opened on the calling thread and blocks it until the user
            // closes it.
            JOptionPane.showMessageDialog(null, mensagem, "Validação", JOptionPane.ERROR_MESSAGE);
            return null;
        }

            
            //continua verificação de outros status
            if (statusCode != 200) {
                // Any code not handled above, such as 401 or 302, ends the call with this
                // exception.
                throw new RuntimeException("Failed with HTTP error code: " + statusCode);
            }
            

            // The body is read inside the try-with-resources block, because closing the response
            // would end the stream.
            InputStream is = response.getEntity().getContent();
            return objectMapper.readValue(is, new TypeReference<Autenticacao>() {
            });
        }
    }
}
