/*
 * Extends Summary with card-reading details: the retry count, whether the API was reinitialised,
 * whether a Vitale card was present and whether the slot failed. toString appends them after the
 * base text.
 */
package fr.pelneno.cardreader.dto;

import lombok.Getter;

/**
 * Objet pour le retour de réponse synthétique de type lecture de carte vitale
 */
@Getter
public class VitaleCardSummary extends Summary {

    /**
     * These initial values are always replaced, since the only constructor assigns all four
     * fields.
     */
    private int retryCount = 0;
    private boolean vitaleCardPresent = true;
    private boolean slotError = false;
    private boolean apiReinitialized = false;

    /**
     * Constructeur
     */
    public VitaleCardSummary(String methodName, int errorCode, int retryCount, boolean apiReinitialized,
                             boolean vitaleCardPresent, boolean slotError) {
        super(methodName, errorCode);

        this.retryCount = retryCount;
        this.vitaleCardPresent = vitaleCardPresent;
        this.slotError = slotError;
        this.apiReinitialized = apiReinitialized;
    }

    /**
     * Accesseur ToString
     */
    @Override
    public String toString() {
        return super.toString() + " - VitaleCardSummary [retryCount=" + retryCount + ", vitaleCardPresent="
                + vitaleCardPresent + ", slotError=" + slotError + ", apiReinitialized=" + apiReinitialized + "]";
    }

}
