/*
 * Stores one planned indicator of a PPA objective: a three-character code, a name, a unit of
 * measure and four yearly targets, linked to an ObjetivoPpa row. The codes in the public transient
 * fields idObjetivoPpa and idPrograma are not stored. setObjetivoPpa(String, String) turns a code
 * pair into the linked entity through ObjetivoPpaController, using the unit, bimestre and
 * exercicio inherited from DefaultEntity.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.ObjetivoPpaController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.math.BigDecimal;

import org.eclipse.persistence.annotations.Index;

@Entity
@Index(name = "idIndicadorPrevistoPpa_INDEX", columnNames = {"idIndicadorPrevistoPpa"})

public class IndicadorPrevistoPpa extends DefaultEntity {

	private static final long serialVersionUID = -7329352734136088509L;

	// Three-character code, and the only column of the class-level index.
	@Column(length = 3)
	private String idIndicadorPrevistoPpa;
	
	// Not persisted; it holds the objective code next to the mapped objetivoPpa, and no method
	// here copies one into the other.
	@Transient
	public String idObjetivoPpa;
	// Deleting this indicator leaves the referenced ObjetivoPpa, which other indicators may share.
	@ManyToOne
	@JoinColumn(name = "idObjetivoPpa")
	private ObjetivoPpa objetivoPpa;
	
	@Transient
	public String idPrograma;
	
	@Column(length = 100)
	private String nomeIndicador;

	@Column(length = 15)
	private String medidaIndicador;

	// Each of the four yearly targets allows 18 digits with 2 after the decimal point, so at most
	// 16 before it.
	@Column(precision = 18, scale = 2)
	private BigDecimal metaIndicador1ano;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaIndicador2ano;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaIndicador3ano;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaIndicador4ano;
	
	public IndicadorPrevistoPpa() {
	}
	
	// Sets the unit and period through the inherited setters, calls setChave with null, and
	// assigns the indicator code last; the objective, name, measure and targets stay null.
	public IndicadorPrevistoPpa(String idUnidadeGestora,int bimestre,int exercicio,String idIndicadorPrevistoPpa) {
		
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		this.setChave(null);
		this.idIndicadorPrevistoPpa = idIndicadorPrevistoPpa;
	}
	
	// Sets only the inherited id; every field of this class keeps its default, null for the
	// reference and the targets.
	public IndicadorPrevistoPpa(Integer id) {
		this.setId(id);
	}
	
	public String getIdIndicadorPrevistoPpa() {
		return idIndicadorPrevistoPpa;
	}

	public void setIdIndicadorPrevistoPpa(String idIndicadorPrevistoPpa) {
		this.idIndicadorPrevistoPpa = idIndicadorPrevistoPpa;
	}

	public String getIdObjetivoPpa() {
		return idObjetivoPpa;
	}

	public void setIdObjetivoPpa(String idObjetivoPpa) {
		this.idObjetivoPpa = idObjetivoPpa;
	}
	
	public ObjetivoPpa getObjetivoPpa() {
		return objetivoPpa;
	}

	public void setObjetivoPpa(ObjetivoPpa objetivoPpa) {
		this.objetivoPpa = objetivoPpa;
	}
	
	// Looks the objective up rather than taking it: a probe ObjetivoPpa is built from this
	// indicator's unit, bimestre and exercicio plus the two codes, and
	// ObjetivoPpaController.busca's result replaces objetivoPpa. The period fields are read here,
	// so they must be set before this call; a new controller is created on every call.
	public void setObjetivoPpa(String idObjetivoPpa, String idPrograma) {
		
		ObjetivoPpaController controller = new ObjetivoPpaController();
		ObjetivoPpa entity = new ObjetivoPpa(
			this.getIdUnidadeGestora(), 
			this.getBimestre(), 
			this.getExercicio(), 
			idObjetivoPpa, 
			idPrograma);
		
		this.objetivoPpa = controller.busca(entity);
	}
	
	public String getNomeIndicador() {
		return nomeIndicador;
	}

	public void setNomeIndicador(String nomeIndicador) {
		this.nomeIndicador = nomeIndicador;
	}

	public String getMedidaIndicador() {
		return medidaIndicador;
	}

	public void setMedidaIndicador(String medidaIndicador) {
		this.medidaIndicador = medidaIndicador;
	}

	public BigDecimal getMetaIndicador1ano() {
		return metaIndicador1ano;
	}

	public void setMetaIndicador1ano(BigDecimal metaIndicador1ano) {
		this.metaIndicador1ano = metaIndicador1ano;
	}

	public BigDecimal getMetaIndicador2ano() {
		return metaIndicador2ano;
	}

	public void setMetaIndicador2ano(BigDecimal metaIndicador2ano) {
		this.metaIndicador2ano = metaIndicador2ano;
	}

	public BigDecimal getMetaIndicador3ano() {
		return metaIndicador3ano;
	}

	public void setMetaIndicador3ano(BigDecimal metaIndicador3ano) {
		this.metaIndicador3ano = metaIndicador3ano;
	}

	public BigDecimal getMetaIndicador4ano() {
		return metaIndicador4ano;
	}

	public void setMetaIndicador4ano(BigDecimal metaIndicador4ano) {
		this.metaIndicador4ano = metaIndicador4ano;
	}
	
	public String getIdPrograma() {
		return idPrograma;
	}

	public void setIdPrograma(String idPrograma) {
		this.idPrograma = idPrograma;
	}
}
