/*
 * Stores, reads and deletes binary objects on a storage server through an SCSP client that the
 * constructors build from system properties. gravarArquivo sends an ObjetoCastor's bytes with its
 * headers, content type and file name, then sets the UUID the server returns. carregar fetches by
 * UUID and fills in bytes, headers, MIME type and name, and deletar removes by UUID. Each
 * operation calls start on the client before the request and stop afterwards, both on success and
 * on the failures it checks. The isMutable flag picks the mutable or plain variant of every call,
 * and ArquivoParaObjetoCastor builds an object from a local file, ready for writing.
 */
package br.gov.to.tce.castor.arquivo;

import br.gov.to.tce.castor.application.ApplicationException;

import com.caringo.client.ScspClient;
import com.caringo.client.ScspExecutionException;
import com.caringo.client.ScspHeader;
import com.caringo.client.ScspHeaders;
import com.caringo.client.ScspQueryArgs;
import com.caringo.client.ScspResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;

import org.apache.commons.io.IOUtils;

public class CastorController {	
		
	/**
	 * Built once per controller by configureServer; start and stop bracket each request made
	 * through it.
	 */
	private ScspClient clienteCastor;
	/**
	 * Passed unchanged to every write and read, and carregar stores this same instance on the
	 * loaded object.
	 */
	public ScspQueryArgs argsRequest = new ScspQueryArgs();	
	/**
	 * Replaced at the start of each gravarArquivo, so carregar sends whatever the last write left
	 * here, or the empty initial set.
	 */
	public ScspHeaders headersRequest = new ScspHeaders();
	/**
	 * When true, writes, reads and deletes use the mutable-object calls; when false, they use the
	 * plain write, read and delete calls.
	 */
	public boolean isMutable = true;

	//CHUMBAR A INSTANCIA DE MÁQUINAS
	private void configureServer(){
		// A single host is read from the castor.host system property, with a built-in default, and
		// the port comes from castor.port, defaulting to 80.
		String[] hosts = new String[1];		
		hosts[0]=System.getProperty("castor.host", "castor.storage.example");	
		clienteCastor = new ScspClient(hosts,Integer.getInteger("castor.port", 80),4,4,120,300,300);
	}
	
	public CastorController() {
		configureServer();
	}	
	
	/**
	 * Only this constructor lets callers choose immutable storage; the no-argument one keeps
	 * isMutable true.
	 */
	public CastorController(boolean isMutable) {
		configureServer();
		this.isMutable = isMutable;
	}

	// Método para gravar binário.
	public ObjetoCastor gravarArquivo(ObjetoCastor objetoCastor) throws ApplicationException {
		ScspResponse wcResponse;
		String uuid = null;

		// Rejects null and any object that already carries a non-empty UUID, because the UUID is
		// taken from the server's reply; an empty string counts as unset.
		if (objetoCastor == null)
			throw new ApplicationException("N\u00c3\u00a3o \u00c3\u00a9 poss\u00c3\u00advel gravar um objetoCastor nulo!");
		if (objetoCastor.getUUID() != null && !objetoCastor.getUUID().isEmpty())
			throw new ApplicationException("N\u00c3\u00a3o \u00c3\u00a9 poss\u00c3\u00advel gravar um arquivo com um UUID j\u00c3\u00a1 definido!");
		
		//Seta metadados passados nos argumentos
		this.headersRequest = new ScspHeaders();
		// Caller headers are copied first, so the content type and file name below are added after
		// them.
		if (objetoCastor.getHeaders() != null) {
			this.headersRequest.addAll(objetoCastor.getHeaders());
		}
		//Não exclui os metadados existentes
		this.headersRequest.addValue("Content-type",objetoCastor.getMimeType().getBaseType());
		// carregar reads this header back to restore the file name.
		this.headersRequest.addValue("X-Tce-Meta-NomeArquivo",objetoCastor.getNomeArquivo()); 
		//adiciona os bytes ao Buffer.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(objetoCastor.getBytes());
		// The byte array's length is sent as the content length, so an empty array writes a
		// zero-length object.
		try{
			clienteCastor.start();
			if(isMutable)
				wcResponse = clienteCastor.writeMutable("", inputStream, objetoCastor.getBytes().length, argsRequest, this.headersRequest);
			else
				wcResponse = clienteCastor.write("", inputStream, objetoCastor.getBytes().length, argsRequest, this.headersRequest);
			
			// A 500 is rejected inside the try; every other status other than 201 is reported
			// further down, after the UUID is read.
			if(wcResponse.getHttpStatusCode()==500){
				clienteCastor.stop();
				throw new ApplicationException("Ocorreu um erro interno no servidor castor!(500)");
			}
		}catch (ScspExecutionException e) {
			clienteCastor.stop();
			// ScspExecutionException is reported as a connection timeout and IOException as a
			// connection failure, and both keep the original stack trace.
			ApplicationException ax = new ApplicationException("Tempo limite de conex\u00c3\u00a3o excedido ao tentar se conectar ao Castor server.(".concat(e.getLocalizedMessage()).concat(")"));
			ax.setStackTrace(e.getStackTrace());
			throw ax;
		}catch (IOException e) {
			clienteCastor.stop();
			ApplicationException ax = new ApplicationException("N\u00c3\u00a3o foi possivel se conectar ao Castor server.(".concat(e.getLocalizedMessage()).concat(")"));
			ax.setStackTrace(e.getStackTrace());
			throw ax;
		}
		// Read before the status check so the failure message can include the UUID, when the answer has one.
		if (wcResponse.getResponseHeaders().containsName("Content-UUID"))
			uuid = wcResponse.getResponseHeaders().getHeaderValues("Content-UUID").get(0);
		// Only 201 counts as success: a 200 or 404 reply still throws, with the status, the UUID
		// (possibly null) and the full response in the message.
		if(wcResponse.getHttpStatusCode()!=201){
			clienteCastor.stop();
			throw new ApplicationException("Falha ao salvar o arquivo! Codigo de retorno:"+wcResponse.getHttpStatusCode()+".UUID :"+uuid+" \nresponse:\n"+wcResponse);
		}
		clienteCastor.stop();
		// The returned object is the same instance that was passed in, now carrying the server
		// UUID and the raw response.
		objetoCastor.setUUID(uuid);
		objetoCastor.setWcResponse(wcResponse);
		return objetoCastor;
	}
	
	//Carrega um objeto castor com determinado uuid do servidor castor
	public ObjetoCastor carregar(String uuid) throws ApplicationException, FileNotFoundException {
		// Wraps the UUID in a fresh ObjetoCastor so that the object overload does the work.
		ObjetoCastor objeto = new ObjetoCastor();
		objeto.setUUID(uuid);
			return carregar(objeto);
	}

	//Remove do servidor castor o objeto com o uuid do objetoCastor informado.	
	public void deletar(ObjetoCastor arquivo) throws ApplicationException, FileNotFoundException  {
		ScspResponse dcResponse;
		// Fresh empty args and headers are used here, so argsRequest and headersRequest never
		// affect a delete.
		try{
			clienteCastor.start();	
			if(isMutable){
				dcResponse = clienteCastor.deleteMutable("", arquivo.getUUID(), new ScspQueryArgs(), new ScspHeaders());
			}
			else{
				dcResponse = clienteCastor.delete("", arquivo.getUUID(), new ScspQueryArgs(), new ScspHeaders());
			}
			// The client is stopped before the status checks, so the 404 and 500 throws need no
			// stop of their own; any other status returns normally.
			clienteCastor.stop();
			if(dcResponse.getHttpStatusCode()==404){
				throw new FileNotFoundException("Arquivo n\u00c3\u00a3o encontrado no servidor Castor ou ja foi removido!");
			}
			if(dcResponse.getHttpStatusCode()==500){
				throw new ApplicationException("Ocorreu um erro interno no servidor castor!(500)");
			}
		}catch (ScspExecutionException e) {
			clienteCastor.stop();
			ApplicationException ax = new ApplicationException("Tempo limite de conex\u00c3\u00a3o excedido ao tentar se conectar ao Castor server.(".concat(e.getLocalizedMessage()).concat(")"));
			ax.setStackTrace(e.getStackTrace());
			throw ax;
		}
		catch(FileNotFoundException f){
			throw f;
		}catch (IOException e) {
			clienteCastor.stop();
			ApplicationException ax = new ApplicationException("N\u00c3\u00a3o foi possivel se conectar ao Castor server.(".concat(e.getLocalizedMessage()).concat(")"));
			ax.setStackTrace(e.getStackTrace());
			throw ax;
		}
	}
	
	//Carrega um objetoCastor com todos os arquivos ja existentes com um dado objetoCastor
	public ObjetoCastor carregar(ObjetoCastor arquivo) throws ApplicationException, FileNotFoundException  {
		ScspResponse readResponse;
		// Collects the response body in memory; its bytes become the object's content.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
		try {
			clienteCastor.start();	
			if(isMutable)
				readResponse = clienteCastor.readMutable("", arquivo.getUUID(), outputStream, argsRequest, headersRequest);
			else
				readResponse = clienteCastor.read("", arquivo.getUUID(), outputStream, argsRequest, headersRequest);
			
			if(readResponse.getHttpStatusCode()==404){
				clienteCastor.stop();
				throw new FileNotFoundException("Arquivo n\u00c3\u00a3o encontrado no servidor Castor!");
			}
			if(readResponse.getHttpStatusCode()==500){
				clienteCastor.stop();
				throw new ApplicationException("Ocorreu um erro interno no servidor castor!(500)");
			}
			
			// Statuses other than 404 and 500 fall through, and whatever body was received is
			// used.
			clienteCastor.stop();
			// The server's response headers replace any headers the object had.
			arquivo.setHeaders(readResponse.getResponseHeaders());
			arquivo.setBytes(outputStream.toByteArray());
			arquivo.setArgs(argsRequest);
			//Se existe content-type como metadado(aconselho ter) irá identificar o tipo MIME
			ScspHeader header = getAtributoHeader("Content-Type", readResponse.getResponseHeaders()); 
			if(header!=null)
				arquivo.setMimeType(new MimeType(header.getValue()));
			
			//Se existe Nome Arquivo atribuio como nome do ObjetoCastor
			header = (getAtributoHeader("X-Tce-Meta-NomeArquivo", readResponse.getResponseHeaders())==null ? 
					getAtributoHeader("X-Tce-Meta-Nome-Arquivo", readResponse.getResponseHeaders()) 
					: getAtributoHeader("X-Tce-Meta-NomeArquivo", readResponse.getResponseHeaders())); 
			if(header!=null)
				arquivo.setNomeArquivo(header.getValue());

			return arquivo;
		}catch (ScspExecutionException e) {
			clienteCastor.stop();
			ApplicationException ax = new ApplicationException("Tempo limite de conex\u00c3\u00a3o excedido ao tentar se conectar ao Castor server.(".concat(e.getLocalizedMessage()).concat(")"));
			ax.setStackTrace(e.getStackTrace());
			throw ax;
		}
		catch(FileNotFoundException f){
			throw f;
		}catch (IOException e) {
			clienteCastor.stop();
			ApplicationException ax = new ApplicationException("N\u00c3\u00a3o foi possivel se conectar ao Castor server.(".concat(e.getLocalizedMessage()).concat(")"));
			ax.setStackTrace(e.getStackTrace());
			throw ax;
		} catch (MimeTypeParseException e) {
			ApplicationException ax = new ApplicationException("Tipo Mime n\u00c3\u00a3o identificado/Declarado no arquivo do Castor.(".concat(e.getLocalizedMessage()).concat(")"));
			ax.setStackTrace(e.getStackTrace());
			throw ax;
		}
	}

	//Busca um atributo determinado atributo em um  arquivo do servidor castor.
	public ScspHeader getAtributoHeader(String header, ScspHeaders headers){
		// Returns the first entry in list order whose name matches ignoring case, or null when
		// none does.
		for (ScspHeader h : headers.toHeaderList()) {
			if(h.getName().equalsIgnoreCase(header))
				return h;
		}
		return null;	
	}

	//Retorna um objeto Castor identificando os Mime types e nome de arquivo através de um File do sistema.
	public ObjetoCastor ArquivoParaObjetoCastor(File arquivoFisico) throws ApplicationException, MimeTypeParseException, FileNotFoundException {
		// The MIME type comes from the file name's extension through Util.detectar, not from the
		// content.
		ObjetoCastor oc = new ObjetoCastor();
		oc.setMimeType(Util.detectar(arquivoFisico));
		oc.setNomeArquivo(arquivoFisico.getName());
		FileInputStream fis;
		try {		
			// Reads the whole file into memory and closes the stream in finally, even when the
			// read fails.
			fis = new FileInputStream(arquivoFisico);
			try {
				oc.setBytes(IOUtils.toByteArray(fis));
			} finally {
				fis.close();
			}
			arquivoFisico=null;
			return oc;
		} catch (FileNotFoundException e) {
			ApplicationException ax = new ApplicationException("Arquivo n\u00c3\u00a3o encontrado!");
			ax.setStackTrace(e.getStackTrace());
			throw ax;
		} catch (IOException e) {
			ApplicationException ax = new ApplicationException("Falha ao tentar ler o arquivo! Verifique se o usuario possui permiss\u00c3\u00b5es para ler e tente novamente.");
			ax.setStackTrace(e.getStackTrace());
			throw ax;
		} 
	}
}
