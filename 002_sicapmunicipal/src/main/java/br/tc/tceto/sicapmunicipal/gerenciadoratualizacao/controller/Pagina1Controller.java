/*
 * First wizard page, acting only as a welcome screen. The constructor keeps nothing, every
 * callback approves without checks, and back and help do nothing, so the page just shows its
 * inherited view under a fixed title.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view.Pagina1View;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.Wizard;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.miniwizard.util.Validation;

public class Pagina1Controller extends Pagina1View implements WizardPage {

    /** atributo para serialização. */
    private static final long serialVersionUID = -6865055132643051168L;

    public Pagina1Controller(Wizard wizard) {
    }

    public Validation next() {
        return Validation.APPROVED;
    }

    public void back() {
    }

    public void help() {
    }

    public String getTitle() {
        return "SICAP - Atualização 2026";
    }

    public Validation onLoad() {
        return Validation.APPROVED;
    }
}
