package br.tc.tceto.sicapmunicipal.miniwizard.util;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Processo executado fora da thread de eventos, informando o andamento na barra de progresso e no
 * status. O botão cancelar apenas marca o processo, que consulta isCancel() quando pode parar.
 */
public abstract class MyProcess {

	private volatile boolean cancel = false;

	public abstract void execute(JProgressBar progressBar, JLabel status);

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
}
