package br.tc.tceto.sicapmunicipal.framework.util;

import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.Date;

import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Utilitários do framework: montagem das consultas por código, hash, log da fila, máscara de
 * dinheiro.
 */
public class Geral {

	private static final String PACOTE_MODELO = InfoRemessa.class.getPackage().getName();

	public static final DecimalFormat mascararDinheiro = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));

	/**
	 * Consulta JPQL que conta os registros da entidade com os valores informados. As chaves têm os
	 * nomes do XML: um atributo gravado (idObjetivoPpa), o código de um registro ligado (idOrgao é
	 * orgao.idOrgao, também através de uma ligação, como idPrograma de um IndicadorPrevistoPpa),
	 * exercicio e bimestre (os da remessa) ou chave, a chave da remessa. Valor null procura
	 * atributo vazio.
	 */
	public static String hqlValidacaoRelacional(String entidade, List<String> chaves, List<String> valores) {
		Class<?> classe = classe(entidade);
		StringBuilder hql = new StringBuilder("select count(o) from " + entidade + " o");
		for (int i = 0; i < chaves.size(); i++) {
			String caminho = chaves.get(i).equals("chave") ? "infoRemessa.chave" : caminho(classe, chaves.get(i), 0);
			if (caminho == null) {
				throw new IllegalArgumentException("Atributo '" + chaves.get(i) + "' não encontrado em " + entidade);
			}
			hql.append(i == 0 ? " where " : " and ").append(condicao("o." + caminho, tipo(classe, caminho), valores.get(i)));
		}
		return hql.toString();
	}

	/**
	 * Consulta JPQL do registro da entidade pelo seu código (id<Entidade>), unidade gestora e remessa.
	 */
	public static String hqlObjetoRelacional(String entidade, String id, String idUnidadeGestora, InfoRemessa chave) {
		return "select o from " + entidade + " o where " + condicao("o.id" + entidade, String.class, id) + " and "
				+ condicao("o.idUnidadeGestora", String.class, idUnidadeGestora)
				+ (chave == null ? "" : " and " + condicao("o.infoRemessa.chave", String.class, chave.getChave()));
	}

	/**
	 * Como a anterior, com o código do registro ligado (relacao) também na busca.
	 */
	public static String hqlObjetoRelacional(String entidade, String relacao, String id, String idRelacao, String idUnidadeGestora, InfoRemessa chave) {
		String ligacao = Character.toLowerCase(relacao.charAt(0)) + relacao.substring(1);
		return hqlObjetoRelacional(entidade, id, idUnidadeGestora, chave).replaceFirst(" where ",
				" where " + condicao("o." + ligacao + ".id" + relacao, String.class, idRelacao) + " and ");
	}

	/**
	 * Consulta SQL do id (e do código) do registro pelo seu código, unidade gestora e remessa.
	 */
	public static String sqlObjetoRelacional(String entidade, String id, String idUnidadeGestora, InfoRemessa chave) {
		return hqlObjetoRelacional(entidade, id, idUnidadeGestora, chave).replace("select o from " + entidade + " o", "select o.id, o.id" + entidade + " from " + entidade + " o")
				.replace("o.infoRemessa.chave", "o.chave");
	}

	public static String gerarHash(String texto, String algoritmo) {
		try {
			byte[] hash = MessageDigest.getInstance(algoritmo).digest(texto.getBytes(StandardCharsets.UTF_8));
			return String.format("%0" + (hash.length * 2) + "x", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Acrescenta uma linha, com data e hora, ao arquivo de log <nome>.log da pasta temporária.
	 */
	public static void salvarLogFila(String nome, String texto) {
		try (PrintWriter log = new PrintWriter(new FileWriter(new File(System.getProperty("java.io.tmpdir"), nome + ".log"), StandardCharsets.UTF_8, true))) {
			log.println(new Date().toStringDateAndHour() + texto);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean comecaCom(String valor, List<String> inicios) {
		if (valor == null) {
			return false;
		}
		for (String inicio : inicios) {
			if (valor.startsWith(inicio)) {
				return true;
			}
		}
		return false;
	}

	private static Class<?> classe(String entidade) {
		try {
			return Class.forName(PACOTE_MODELO + "." + entidade);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	// Caminho JPQL do atributo: gravado na própria entidade, ou código de uma entidade ligada.
	private static String caminho(Class<?> classe, String chave, int nivel) {
		Field gravado = atributo(classe, chave);
		if (gravado != null && !gravado.isAnnotationPresent(Transient.class) && !gravado.isAnnotationPresent(ManyToOne.class)) {
			return chave;
		}
		if (gravado != null && gravado.getDeclaringClass() == DefaultEntity.class) {
			// exercício e bimestre do registro são os da sua remessa
			return "infoRemessa." + chave;
		}
		if (nivel > 2) {
			return null;
		}
		for (Class<?> c = classe; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(ManyToOne.class) && !f.getName().equals("infoRemessa")) {
					String resto = caminho(f.getType(), chave, nivel + 1);
					if (resto != null) {
						return f.getName() + "." + resto;
					}
				}
			}
		}
		return null;
	}

	private static Field atributo(Class<?> classe, String nome) {
		for (Class<?> c = classe; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(nome);
				return Modifier.isStatic(f.getModifiers()) ? null : f;
			} catch (NoSuchFieldException e) {
				// procura na superclasse
			}
		}
		return null;
	}

	private static Class<?> tipo(Class<?> classe, String caminho) {
		for (String parte : caminho.split("\\.")) {
			classe = atributo(classe, parte).getType();
		}
		return classe;
	}

	// Condição com o valor como literal JPQL do tipo do atributo (aspas simples dobradas).
	private static String condicao(String caminho, Class<?> tipo, String valor) {
		if (valor == null) {
			return caminho + " is null";
		}
		if ((Number.class.isAssignableFrom(tipo) || tipo == int.class || tipo == long.class || tipo == double.class || tipo == float.class)
				&& valor.matches("-?\\d+(\\.\\d+)?")) {
			return caminho + " = " + valor;
		}
		if (java.util.Date.class.isAssignableFrom(tipo) && valor.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return caminho + " = {d '" + valor + "'}";
		}
		return caminho + " = '" + valor.replace("'", "''") + "'";
	}
}
