package fr.pelneno.network.dto;

import java.util.List;

/**
 * Back office : environnement rattaché à une session, avec ses adresses de serveur jFSE.
 */
public record EnvironmentDto(String name, List<EnvironmentUrlDto> urls) {
}
