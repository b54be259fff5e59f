/*
 * Describes one submission period (remessa) of a managing unit: its exercise year, bimestre
 * number, status, dates, a display label and links to the authentication and receive-queue
 * records. The primary key chave is not stored as given. setChave hashes it from the unit, the
 * period, the supplied value and the current time, so the unit and period must be set first. The
 * two reference setters fetch the latest valid record through their controllers rather than
 * storing what they receive. Two static fields are shared by every instance, and two methods
 * compare remessas by (exercicio, bimestre).
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.controller.AdmAutenticacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.AdmFilaRecebimentoController;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.sql.Date;

import org.eclipse.persistence.annotations.Index;
import org.eclipse.persistence.annotations.Indexes;

/**
 * Both indexes cover exercicio, bimestre, idUnidadeGestora and status; the first one also puts
 * chave in front.
 */
@Entity
@Indexes(value = {
	@Index(name = "ContaContabil_INDEX", columnNames = {"chave","exercicio","bimestre","idUnidadeGestora","status"}),
	@Index(name = "ContaContabil2_INDEX", columnNames = {"exercicio","bimestre","idUnidadeGestora","status"})
	})
public class InfoRemessa implements Serializable {

	private static final long serialVersionUID = -7329352734136088509L;
	
	// Public, static and mutable, so one value is shared by all code in the JVM and belongs to no
	// row; it starts as an empty string.
	public static String chaveRemessaCorrente = "";

	@Id
	private String chave;

	private int exercicio;

	private int bimestre;

	@Column(length = 14)
	private String idUnidadeGestora;
	private boolean status;
	private String nomeUnidadeGestora;
	private Date dataInicio;
	private Date dataFim;
	private Date dataGeracao;
	// Not persisted; it exists only on the object in memory.
	@Transient
	private String arquivo;
	private String rotuloRemessa;
	private String sistema;
	
	// Deleting a remessa leaves the referenced AdmAutenticacao and AdmFilaRecebimento, which other
	// remessas may share.
	@ManyToOne
	@JoinColumn(name = "idAutenticacao")
	private AdmAutenticacao autenticacao;
	
	@ManyToOne
	@JoinColumn(name = "idFilaRecebimento")
	private AdmFilaRecebimento filaRecebimento;
	
	// Static, so one flag is shared by every InfoRemessa; JPA does not map static fields, whether
	// or not they carry @Transient.
	@Transient
	private static boolean unidadeFilhaPrincipal;
	
 
	public InfoRemessa() {
	}

	// Builds the label from bimestre: 0 gives "Orçamento", 1 to 12 give the number and the month
	// name (3 gives "3 - Março"), 13 gives "Ordenador" and 14 gives "Consolidado". status stays
	// false and chave stays null until setChave is called.
	public InfoRemessa(String idUnidadeGestora, int bimestre, int exercicio) {
		this.idUnidadeGestora = idUnidadeGestora;
		this.exercicio = exercicio;
		this.bimestre = bimestre;
		switch (bimestre) {
		case 0:
			this.rotuloRemessa = "Orçamento";
			break;
		case 1:
			this.rotuloRemessa = bimestre + " - Janeiro";
			break;
		case 2:
			this.rotuloRemessa = bimestre + " - Fevereiro";
			break;
		case 3:
			this.rotuloRemessa = bimestre + " - Março";
			break;
		case 4:
			this.rotuloRemessa = bimestre + " - Abril";
			break;
		case 5:
			this.rotuloRemessa = bimestre + " - Maio";
			break;
		case 6:
			this.rotuloRemessa = bimestre + " - Junho";
			break;
		case 7:
			this.rotuloRemessa = bimestre + " - Julho";
			break;
		case 8:
			this.rotuloRemessa = bimestre + " - Agosto";
			break;
		case 9:
			this.rotuloRemessa = bimestre + " - Setembro";
			break;
		case 10:
			this.rotuloRemessa = bimestre + " - Outubro";
			break;
		case 11:
			this.rotuloRemessa = bimestre + " - Novembro";
			break;
		case 12:
			this.rotuloRemessa = bimestre + " - Dezembro";
			break;
		case 13:
			this.rotuloRemessa = "Ordenador";
			break;
		case 14:
			this.rotuloRemessa = "Consolidado";
			break;
		default:
			this.rotuloRemessa = bimestre + "1o Bimestre";
		}
	}
	
	// Uses the same label rules as the three-argument constructor and also sets status; a change
	// to the labels has to be made in both switches.
	public InfoRemessa(String idUnidadeGestora, int bimestre, int exercicio, boolean status) {
		this.idUnidadeGestora = idUnidadeGestora;
		this.exercicio = exercicio;
		this.bimestre = bimestre;
		this.status = status;
		switch (bimestre) {
		case 0:
			this.rotuloRemessa = "Orçamento";
			break;
		case 1:
			this.rotuloRemessa = bimestre + " - Janeiro";
			break;
		case 2:
			this.rotuloRemessa = bimestre + " - Fevereiro";
			break;
		case 3:
			this.rotuloRemessa = bimestre + " - Março";
			break;
		case 4:
			this.rotuloRemessa = bimestre + " - Abril";
			break;
		case 5:
			this.rotuloRemessa = bimestre + " - Maio";
			break;
		case 6:
			this.rotuloRemessa = bimestre + " - Junho";
			break;
		case 7:
			this.rotuloRemessa = bimestre + " - Julho";
			break;
		case 8:
			this.rotuloRemessa = bimestre + " - Agosto";
			break;
		case 9:
			this.rotuloRemessa = bimestre + " - Setembro";
			break;
		case 10:
			this.rotuloRemessa = bimestre + " - Outubro";
			break;
		case 11:
			this.rotuloRemessa = bimestre + " - Novembro";
			break;
		case 12:
			this.rotuloRemessa = bimestre + " - Dezembro";
			break;
		case 13:
			this.rotuloRemessa = "Ordenador";
			break;
		case 14:
			this.rotuloRemessa = "Consolidado";
			break;
		default:
			this.rotuloRemessa = bimestre + "1o Bimestre";
		}
	}


	public AdmAutenticacao getAdmAutenticacao() {
		return autenticacao;
	}

	// Throws NullPointerException if autenticacao or its unidade gestora is null. Only the
	// argument's unit id, bimestre and exercicio are read; they form the probe for
	// buscaUltimaChaveValida, and that result is what gets stored.
	public void setAdmAutenticacao(AdmAutenticacao autenticacao) throws ApplicationException {
		
		AdmAutenticacaoController controller = new AdmAutenticacaoController();
		AdmAutenticacao entity = new AdmAutenticacao(autenticacao.getUnidadeGestora().getId(),autenticacao.getBimestre(),autenticacao.getExercicio());
		this.autenticacao = controller.buscaUltimaChaveValida(entity);
	}
	
	public AdmFilaRecebimento getAdmFilaRecebimento() {
		return filaRecebimento;
	}
	
	// The probe is built from this remessa's own unit, bimestre and exercicio, not from the
	// argument, so those fields must be set first; the stored reference is whatever
	// buscaUltimaChaveValida returns.
	public void setAdmFilaRecebimento(AdmFilaRecebimento filaRecebimento) throws ApplicationException {
		AdmFilaRecebimentoController controller = new AdmFilaRecebimentoController();
		AdmFilaRecebimento entity = new AdmFilaRecebimento(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio());
		this.filaRecebimento = controller.buscaUltimaChaveValida(entity);
	}

	public String getRotuloRemessa() {
		return this.rotuloRemessa;
	}

	public void setRotuloRemessa(String rotuloRemessa) {
		this.rotuloRemessa = rotuloRemessa;
	}

	public String getChave() {
		return chave;
	}

	// Stores the MD5 hash, made by Geral.gerarHash, of unit + exercicio + bimestre + the given
	// value + the current date-and-hour text. For unit "0001", exercicio 2023, bimestre 5 and
	// value "x", the input starts "000120235x". Set the unit and period first. A later call gives
	// a different key, and a null argument is joined in as "null".
	public void setChave(String chave) {
		this.chave = Geral.gerarHash(this.idUnidadeGestora + this.exercicio
				+ this.bimestre + chave + new br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.Date().toStringDateAndHour(),
				"MD5");
	}

	public int getExercicio() {
		return exercicio;
	}

	public void setExercicio(int exercicio) {
		this.exercicio = exercicio;
	}

	public int getBimestre() {
		return bimestre;
	}

	public void setBimestre(int bimestre) {
		this.bimestre = bimestre;
	}

	public String getIdUnidadeGestora() {
		return idUnidadeGestora;
	}

	public void setIdUnidadeGestora(String idUnidadeGestora) {
		this.idUnidadeGestora = idUnidadeGestora;
	}

	public String getNomeUnidadeGestora() {
		return nomeUnidadeGestora;
	}

	public void setNomeUnidadeGestora(String nomeUnidade) {
		this.nomeUnidadeGestora = nomeUnidade;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	public Date getDataGeracao() {
		return dataGeracao;
	}

	public void setDataGeracao(Date dataGeracao) {
		this.dataGeracao = dataGeracao;
	}

	public String getArquivo() {
		return arquivo;
	}

	public void setArquivo(String arquivo) {
		this.arquivo = arquivo;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getSistema() {
		return sistema;
	}

	public void setSistema(String sistema) {
		this.sistema = sistema;
	}

	// True when this remessa is at or after the given period. exercicio is compared first and
	// bimestre only when the years are equal: (2023, 5) against (2023, 3) is true, and against
	// (2024, 1) is false. It never returns null despite the Boolean type.
	public Boolean isRemessaMaiorIgualQue(int exercicio, int bimestre) {
		if (this.getExercicio() > exercicio)
			return true;
		else if (this.getExercicio() == exercicio && this.getBimestre() >= bimestre)
			return true;
		return false;
	}

	// Mirror of isRemessaMaiorIgualQue: (2023, 5) against (2023, 7) is true, and against (2022,
	// 12) is false. An equal period satisfies both methods.
	public Boolean isRemessaMenorIgualQue(int exercicio, int bimestre) {
		if (this.getExercicio() < exercicio)
			return true;
		else if (this.getExercicio() == exercicio && this.getBimestre() <= bimestre)
			return true;
		return false;
	}

	public static boolean isUnidadeFilhaPrincipal() {
		return unidadeFilhaPrincipal;
	}

	// Changes the flag for every instance at once, not for one remessa.
	public static void setUnidadeFilhaPrincipal(boolean unidadeFilhaPrincipal) {
		InfoRemessa.unidadeFilhaPrincipal = unidadeFilhaPrincipal;
	}
}
