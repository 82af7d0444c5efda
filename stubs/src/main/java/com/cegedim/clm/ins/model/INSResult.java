// Stand-in for the CLM INSi library model INSResult (called members only).
package com.cegedim.clm.ins.model;

@lombok.Getter @lombok.Setter
public class INSResult implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String erreurCode;
    private String erreurDetailCode;
    private String erreurDetailLabel;
    private String erreurMessage;
    private com.google.gson.JsonObject identite;
}
