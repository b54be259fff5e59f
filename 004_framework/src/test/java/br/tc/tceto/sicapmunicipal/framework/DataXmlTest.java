/*
 * Checks how XStream, with SafeSqlDateConverterXStream registered, reads the dates of an
 * InfoRemessa. A date made only of blanks, or an empty one, comes back as null. A date that is not
 * in yyyy-mm-dd form fails with a ConversionException that wraps an IllegalArgumentException.
 */
package br.tc.tceto.sicapmunicipal.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.SafeSqlDateConverterXStream;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ConversionException;

import java.sql.Date;

import org.junit.jupiter.api.Test;

/** Datas do XML de um registro lidas pelo SafeSqlDateConverterXStream. */
class DataXmlTest {

	@Test
	void leDataVaziaEMalFormada() {
		XStream xstream = new XStream();
		// XStream's security framework refuses to build types that were not allowed, so without
		// this line fromXML would fail before any date converter ran.
		xstream.allowTypes(new Class[] { InfoRemessa.class });
		xstream.alias("InfoRemessa", InfoRemessa.class);
		xstream.registerConverter(new SafeSqlDateConverterXStream());

		// dataFim holds a single space and dataGeracao is empty, so both paths to null are tried
		// in one parse, next to one valid date.
		InfoRemessa remessa = (InfoRemessa) xstream.fromXML("<InfoRemessa><idUnidadeGestora>" + RemessaDeTeste.UG
				+ "</idUnidadeGestora><exercicio>2026</exercicio><bimestre>2</bimestre><dataInicio>2026-03-01</dataInicio>"
				+ "<dataFim> </dataFim><dataGeracao></dataGeracao></InfoRemessa>");
		assertEquals(Date.valueOf("2026-03-01"), remessa.getDataInicio());
		assertNull(remessa.getDataFim());
		assertNull(remessa.getDataGeracao());
		assertEquals(2026, remessa.getExercicio());

		// The same xstream instance is used again, so the registered converter also handles the
		// malformed day/month/year string.
		ConversionException erro = assertThrows(ConversionException.class,
				() -> xstream.fromXML("<InfoRemessa><dataInicio>01/03/2026</dataInicio></InfoRemessa>"));
		assertInstanceOf(IllegalArgumentException.class, erro.getCause());
	}
}
