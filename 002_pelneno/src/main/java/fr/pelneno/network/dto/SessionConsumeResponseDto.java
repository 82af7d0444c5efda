package fr.pelneno.network.dto;

/**
 * Back office : réponse à la consommation d'une session de connexion.
 */
public record SessionConsumeResponseDto(String sessionId, EnvironmentDto environment) {
}
