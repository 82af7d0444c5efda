// Stand-in for the generated AMC (TPG) schema enum TypeDemande.
package amc.abonnementps.data;

public enum TypeDemande { I, A, M, R }
