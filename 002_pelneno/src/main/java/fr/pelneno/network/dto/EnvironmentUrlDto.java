package fr.pelneno.network.dto;

/**
 * Back office : une adresse du serveur jFSE d'un environnement.
 * protocol vaut "TCP" (url = hôte, port = port du serveur) ou "WS" (url = adresse WebSocket complète).
 */
public record EnvironmentUrlDto(String url, String protocol, int port, boolean isPrimary) {
}
