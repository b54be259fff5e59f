package br.tc.tceto.sicapmunicipal.framework.exemplo;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ObjetivoPpaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.ObjetivoPpa;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.validation.ProgramaValidation;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Exemplo de uso do framework por um programa hospedeiro, no banco em memória: abre a remessa de
 * orçamento de 2026, grava três programas e dois objetivos pelos seus controllers (o programa 0003
 * fica sem objetivo), executa a regra PROG1 entre os dois arquivos e imprime as mensagens.
 */
public class ExemploFramework {

	public static void main(String[] args) {
		String unidade = "00000000000001";
		// A unidade dona da chave de envio (AutenticacaoService.getInstance().validarChave(chave)).
		RemessaContabil.idUnidadeGestora = unidade;

		InfoRemessa remessa = new InfoRemessa(unidade, 0, 2026);
		remessa.setSistema("99");
		remessa.setDataGeracao(Date.valueOf("2026-01-15"));
		remessa.setChave("chave-de-envio");
		InfoRemessaController infoRemessa = new InfoRemessaController();
		infoRemessa.incluir(remessa);
		System.out.println("Remessa " + remessa.getRotuloRemessa() + "/" + remessa.getExercicio() + " da unidade " + unidade + ", chave " + remessa.getChave());

		ProgramaController programas = new ProgramaController();
		for (String idPrograma : new String[] { "0001", "0002", "0003" }) {
			programas.incluir(new Programa(unidade, 0, 2026, idPrograma, "Programa " + idPrograma, "Toda a população"));
			System.out.println("Programa.xml: programa " + idPrograma);
		}
		ObjetivoPpaController objetivos = new ObjetivoPpaController();
		for (String idPrograma : new String[] { "0001", "0002" }) {
			ObjetivoPpa objetivo = new ObjetivoPpa(unidade, 0, 2026, "0" + idPrograma.substring(2), idPrograma);
			objetivo.setDescricaoObjetivo("Objetivo do programa " + idPrograma);
			objetivos.incluir(objetivo);
			System.out.println("ObjetivoPpa.xml: objetivo " + objetivo.getIdObjetivoPpa() + " do programa " + idPrograma);
		}

		List<Mensagem> mensagens = new ArrayList<Mensagem>();
		mensagens.addAll(infoRemessa.listaErros);
		mensagens.addAll(programas.listaErros);
		mensagens.addAll(objetivos.listaErros);
		ProgramaValidation.validaProgramaSemObjetivo(remessa, mensagens);

		System.out.println("Mensagens: " + mensagens.size());
		for (Mensagem mensagem : mensagens) {
			System.out.println(mensagem);
		}
	}
}
