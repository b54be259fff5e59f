/*
 * Exercises AdmFilaRecebimentoRepository, the receiving queue. Each test seeds AdmFilaRecebimento
 * rows with send and processing times set some minutes in the past. It then calls buscar,
 * buscar(lock), processa or remover, and checks both the entity returned and the status column
 * read back by native query. Statuses seen here are 0 for a waiting send, 1 when taken by
 * buscar(), the lock number when taken by buscar(lock), 5 for earlier sends of the same remessa,
 * and the value given to processa afterwards. The database is wiped and two units are saved before
 * every test, so ids and status lists start fresh.
 */
package br.tc.tceto.sicapmunicipal.framework;

import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.UG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.AdmAutenticacao;
import br.tc.tceto.sicapmunicipal.framework.model.AdmFilaRecebimento;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeGestora;
import br.tc.tceto.sicapmunicipal.framework.repository.AdmFilaRecebimentoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;

import jakarta.persistence.EntityManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Fila de recebimento. */
class FilaRecebimentoTest {

	/**
	 * A second unit, so that a remessa of another unit competes in the queue.
	 */
	static final String UG2 = "00000000000002";

	EntityManager em;
	AdmFilaRecebimentoRepository fila;

	@BeforeEach
	void limpa() throws Exception {
		RemessaDeTeste.limpaBanco();
		// All repositories in a test share this one EntityManager, so buscar hands back the very
		// instances that envio saved, which the assertSame checks rely on.
		em = new SicapFactory().getEntityManager();
		fila = new AdmFilaRecebimentoRepository(em);
		// Both units must exist before any envio is saved for them.
		new Repository<UnidadeGestora>(em, UnidadeGestora.class).save(new UnidadeGestora(UG));
		new Repository<UnidadeGestora>(em, UnidadeGestora.class).save(new UnidadeGestora(UG2));
	}

	/** Envio gravado há envioMinutos; processamentoMinutos null deixa dataProcessamento vazia. */
	AdmFilaRecebimento envio(String ug, int exercicio, int bimestre, int status, int envioMinutos, Integer processamentoMinutos) throws Exception {
		AdmFilaRecebimento envio = new AdmFilaRecebimento(ug, bimestre, exercicio);
		envio.setStatus(status);
		// Multiplying by 60000L keeps the arithmetic in long; for example, 30 minutes gives now
		// minus 1,800,000 ms.
		envio.setDataEnvio(new java.util.Date(System.currentTimeMillis() - envioMinutos * 60000L));
		if (processamentoMinutos != null) {
			envio.setDataProcessamento(new java.util.Date(System.currentTimeMillis() - processamentoMinutos * 60000L));
		}
		return fila.salvar(envio);
	}

	/** Os status gravados no banco, por id. */
	String status() {
		// Prints like "[5, 1, 0, 0]", with one entry per row in insertion order.
		return em.createNativeQuery("SELECT status FROM AdmFilaRecebimento ORDER BY id").getResultList().toString();
	}

	@Test
	void buscarTomaOEnvioMaisAntigoEMarcaOsAnterioresDaRemessa() throws Exception {
		// The 2025 send is the oldest (90 min) but is never picked. Of the rest, the 30-minute UG
		// send is the oldest, yet buscar returns the newer 20-minute send of that remessa and
		// marks the older one 5.
		envio(UG, 2026, 1, 0, 30, null);
		AdmFilaRecebimento ultimo = envio(UG, 2026, 1, 0, 20, null);
		AdmFilaRecebimento outraUnidade = envio(UG2, 2026, 2, 0, 25, null);
		envio(UG, 2025, 6, 0, 90, null);

		// o mais antigo é o primeiro envio da UG: processa-se o último envio dessa remessa
		assertSame(ultimo, fila.buscar());
		assertEquals("[5, 1, 0, 0]", status());

		// ainda em processamento, tomado há pouco: nada muda
		assertNull(fila.buscar());
		assertEquals("[5, 1, 0, 0]", status());

		// processa with no status sets 2, which frees the queue, so the next buscar moves on to
		// the other unit.
		assertEquals(2, fila.processa(ultimo).getStatus());
		assertSame(outraUnidade, fila.buscar());
		assertEquals("[5, 2, 1, 0]", status());
		// Given a status and a text, processa stores the text as erroStatus and stamps
		// dataProcessamento with the current time.
		fila.processa(outraUnidade, 4, "arquivo ilegível");
		assertEquals("arquivo ilegível", outraUnidade.getErroStatus());
		assertTrue(outraUnidade.getDataProcessamento().getTime() > System.currentTimeMillis() - 60000);
		// Without a text the error is reset to an empty string; null input gives null back.
		assertEquals("", fila.processa(outraUnidade, 3).getErroStatus());
		assertNull(fila.processa(null));
		// o exercício 2025 não entra na fila
		assertNull(fila.buscar());
		assertEquals("[5, 2, 3, 0]", status());
	}

	@Test
	void buscarComLockUsaOProprioStatus() throws Exception {
		// A status-1 row taken 10 minutes ago, but buscar(7) looks only at rows with status 7 and
		// still takes the waiting send.
		envio(UG, 2026, 3, 1, 30, 10);
		AdmFilaRecebimento aguardando = envio(UG2, 2026, 3, 0, 20, null);

		assertSame(aguardando, fila.buscar(7));
		assertEquals("[1, 7]", status());
		// Now each kind is blocked: the status-7 row blocks buscar(7) and the status-1 row blocks
		// buscar().
		assertNull(fila.buscar(7));
		assertNull(fila.buscar());
		assertEquals("[1, 7]", status());
	}

	@Test
	void envioParadoHaMaisDeUmaHoraVoltaParaAFilaEFicaNoLog(@TempDir Path pasta) throws Exception {
		// The log is written under java.io.tmpdir, so the property points at the JUnit folder and
		// is restored in finally for later tests.
		String temporaria = System.getProperty("java.io.tmpdir");
		System.setProperty("java.io.tmpdir", pasta.toString());
		try {
			AdmFilaRecebimento parado = envio(UG, 2026, 1, 0, 120, null);
			assertSame(parado, fila.buscar());
			AdmFilaRecebimento travado = envio(UG2, 2026, 1, 0, 120, null);
			assertSame(travado, fila.buscar(7));
			// tomados há 61 minutos
			em.getTransaction().begin();
			// The change is committed inside a transaction so the database holds the older time
			// before buscar reads it.
			parado.setDataProcessamento(new java.util.Date(System.currentTimeMillis() - 61 * 60000L));
			travado.setDataProcessamento(parado.getDataProcessamento());
			em.getTransaction().commit();
			// Over an hour old, each taken row goes back to 0 and is logged; the call that resets
			// it returns null instead of taking it again.
			assertNull(fila.buscar());
			assertNull(fila.buscar(7));
			assertEquals("[0, 0]", status());
			String log = Files.readString(pasta.resolve("logFila.log"));
			assertTrue(log.contains(" Fila reiniciada: fila - " + parado.getId() + "; hora - "), log);
			// The lock variant adds ". LockNum:7" to its log line.
			assertTrue(log.contains(" Fila reiniciada: fila - " + travado.getId() + "; hora - ") && log.contains(". LockNum:7"), log);
		} finally {
			System.setProperty("java.io.tmpdir", temporaria);
		}
	}

	@Test
	void remessaLigaOUltimoEnvioEAUltimaAutenticacaoValida() throws Exception {
		// Remessa UG 2026/2 gets two sends, status 2 and then 0, plus one send for bimestre 3. Of
		// the three keys only chave0 and chave1 are valid.
		AdmFilaRecebimento primeiro = envio(UG, 2026, 2, 2, 30, null);
		AdmFilaRecebimento segundo = envio(UG, 2026, 2, 0, 10, null);
		envio(UG, 2026, 3, 0, 5, null);
		Repository<AdmAutenticacao> autenticacoes = new Repository<AdmAutenticacao>(em, AdmAutenticacao.class);
		AdmAutenticacao[] chaves = new AdmAutenticacao[3];
		for (int i = 0; i < 3; i++) {
			chaves[i] = new AdmAutenticacao(UG, 2, 2026);
			chaves[i].setChave("chave" + i);
			chaves[i].setStatus(i < 2);
			autenticacoes.save(chaves[i]);
		}

		InfoRemessa remessa = new InfoRemessa(UG, 2, 2026);
		// With null, the getter loads the newest send of the remessa, segundo, not the older
		// primeiro.
		remessa.setAdmFilaRecebimento(null);
		assertSame(segundo, remessa.getAdmFilaRecebimento());
		// The getter then returns the last valid saved key, chave1, skipping the invalid chave2;
		// bimestre 3 has no key, so null.
		remessa.setAdmAutenticacao(new AdmAutenticacao(UG, 2, 2026));
		assertSame(chaves[1], remessa.getAdmAutenticacao());
		remessa.setAdmAutenticacao(new AdmAutenticacao(UG, 3, 2026));
		assertNull(remessa.getAdmAutenticacao());

		// buscarUltimaFila returns the newest send of the given send's remessa; once segundo is
		// removed, primeiro itself is the newest.
		assertSame(segundo, fila.buscarUltimaFila(primeiro));
		assertEquals(3, fila.lista().size());
		fila.remover(segundo);
		assertSame(primeiro, fila.buscarUltimaFila(primeiro));
		// Two rows remain: primeiro with 2 and the bimestre-3 send with 0.
		assertEquals("[2, 0]", status());
	}
}
