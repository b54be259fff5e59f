package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base das validações de registro. Cada arquivo tem a sua classe <Entidade>Validation, executada
 * pelo repositório antes de gravar o registro.
 */
public abstract class Validation {

	public abstract void validate(Object object) throws ValidationException;

	/**
	 * Confere cada atributo listado em regras: chave = nome do atributo; index 0 = tamanho ("-" sem
	 * restrição, "1-2" um dos tamanhos); index 1 = comparação do tamanho ("=", "<=" ou ">="); index
	 * 2 = tipo (N = inteiro; data; valor0-100 = número na faixa; valores permitidos separados por
	 * "-", onde "menos" representa o próprio "-"; "-" sem restrição); index 3 = obrigatório (1 ou
	 * 0). Todas as falhas vão juntas numa ValidationException; o texto chave é acrescentado a cada
	 * mensagem.
	 */
	public static void validaTamanhoTipodadosObrigatorio(Object objeto, HashMap<String, List<String>> regras, String chave) throws ValidationException {
		String arquivo = objeto.getClass().getSimpleName() + ".xml";
		List<Mensagem> erros = new ArrayList<Mensagem>();
		for (Map.Entry<String, List<String>> regra : regras.entrySet()) {
			String campo = regra.getKey();
			String tamanho = regra.getValue().get(0);
			String comparacao = regra.getValue().get(1);
			String tipo = regra.getValue().get(2);
			String valor = texto(valorAtributo(objeto, campo));
			if (valor == null || valor.trim().isEmpty()) {
				if ("1".equals(regra.getValue().get(3))) {
					erros.add(new Mensagem(arquivo, Mensagem.ERRO, "O campo '" + campo + "' é obrigatório no arquivo '" + arquivo + "'." + chave));
				}
				continue;
			}
			if (!tamanhoValido(valor.length(), tamanho, comparacao)) {
				erros.add(new Mensagem(arquivo, Mensagem.ERRO, "O campo '" + campo + "' deve ter tamanho " + (comparacao.equals("<=") ? "menor ou igual a " : comparacao.equals(">=") ? "maior ou igual a " : "igual a ")
						+ tamanho.replace("-", " ou ") + " (valor encontrado: '" + valor + "')." + chave));
			}
			if (!tipoValido(valor, tipo)) {
				String esperado = tipo.equals("N") ? "apenas números" : tipo.equalsIgnoreCase("data") ? "uma data válida (aaaa-mm-dd)"
						: tipo.startsWith("valor") ? "um valor entre " + tipo.substring(5).replace("-", " e ") : "um dos valores " + valoresPermitidos(tipo);
				erros.add(new Mensagem(arquivo, Mensagem.ERRO, "O campo '" + campo + "' deve conter " + esperado + " (valor encontrado: '" + valor + "')." + chave));
			}
		}
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}
	}

	private static Object valorAtributo(Object objeto, String campo) {
		for (Class<?> c = objeto.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(campo);
				field.setAccessible(true);
				return field.get(objeto);
			} catch (NoSuchFieldException e) {
				// procura na superclasse
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}

	private static String texto(Object valor) {
		if (valor == null || (valor instanceof Character && (Character) valor == '\u0000')) {
			return null;
		}
		if (valor instanceof BigDecimal) {
			return ((BigDecimal) valor).toPlainString();
		}
		return valor.toString();
	}

	private static boolean tamanhoValido(int tamanhoValor, String tamanho, String comparacao) {
		if (tamanho.equals("-")) {
			return true;
		}
		if (tamanho.contains("-")) {
			return Arrays.asList(tamanho.split("-")).contains(String.valueOf(tamanhoValor));
		}
		int limite = Integer.parseInt(tamanho);
		if (comparacao.equals("<=")) {
			return tamanhoValor <= limite;
		}
		if (comparacao.equals(">=")) {
			return tamanhoValor >= limite;
		}
		return tamanhoValor == limite;
	}

	private static boolean tipoValido(String valor, String tipo) {
		if (tipo.equals("-")) {
			return true;
		}
		if (tipo.equals("N")) {
			return valor.matches("\\d+");
		}
		if (tipo.equalsIgnoreCase("data")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.setLenient(false);
			try {
				sdf.parse(valor);
				return valor.length() == 10;
			} catch (ParseException e) {
				return false;
			}
		}
		if (tipo.startsWith("valor")) {
			String[] faixa = tipo.substring(5).split("-");
			try {
				BigDecimal numero = new BigDecimal(valor);
				return numero.compareTo(new BigDecimal(faixa[0])) >= 0 && numero.compareTo(new BigDecimal(faixa[1])) <= 0;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return valoresPermitidos(tipo).contains(valor);
	}

	private static List<String> valoresPermitidos(String tipo) {
		List<String> valores = new ArrayList<String>();
		for (String v : tipo.split("-")) {
			valores.add(v.equals("menos") ? "-" : v);
		}
		return valores;
	}
}
