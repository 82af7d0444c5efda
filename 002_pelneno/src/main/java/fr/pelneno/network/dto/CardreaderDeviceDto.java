package fr.pelneno.network.dto;

import java.util.List;

/**
 * Back office : libellés des terminaux compatibles pour un protocole de communication
 * (1 : escape, 2 : NFC compatible, 3 : NFC non compatible).
 */
public record CardreaderDeviceDto(int protocolId, List<String> compatibleDevicesLabels) {
}
