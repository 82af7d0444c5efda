/*
 * Calls the back office over HTTP and turns its JSON answers into DTOs. getCardreadersDevices
 * fetches the device labels by protocol, and consumeSession posts to a session's consume endpoint,
 * mapping 404, 410 and 409 to their own exceptions. Both build their URL from getBaseUrl, which
 * calls BackofficeService.initializeBackOfficeUrl when DaemonConfiguration.boUrl is blank. Both
 * then go through send, which builds a new HttpClient for each call and logs method, URI and
 * status. Every member is static and the private constructor prevents instances.
 */
package fr.pelneno.network.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.network.dto.CardreaderDeviceDto;
import fr.pelneno.network.dto.SessionConsumeResponseDto;
import fr.pelneno.network.exception.SessionAlreadyConsumedException;
import fr.pelneno.network.exception.SessionExpiredException;
import fr.pelneno.network.exception.SessionNotFoundException;
import fr.pelneno.network.service.BackofficeService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Back office jFSE : client HTTP (JSON) de l'url DaemonConfiguration.boUrl.
 * <ul>
 *     <li>GET  {boUrl}/api/cardreaders/devices : liste des libellés de terminaux par protocole</li>
 *     <li>POST {boUrl}/api/sessions/{sessionId}/consume : consommation d'une session de connexion
 *     (404 : introuvable, 410 : expirée, 409 : déjà consommée)</li>
 * </ul>
 */
public class BackOfficeClient {

    public static final Logger logger = LogManager.getLogger(BackOfficeClient.class);

    /**
     * Type de la liste des terminaux, pour la lecture et l'écriture du fichier json
     */
    public static final Type LIST_TYPE = new TypeToken<List<CardreaderDeviceDto>>() {}.getType();

    /**
     * Serves as the client's connect timeout and as each request's timeout, so a silent back
     * office fails after about 10 seconds at either stage.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(10);

    private BackOfficeClient() {}

    /**
     * Récupère la liste des terminaux compatibles auprès du back office
     */
    public static List<CardreaderDeviceDto> getCardreadersDevices() throws IOException, InterruptedException {
        HttpResponse<String> response = send(HttpRequest.newBuilder(URI.create(getBaseUrl() + "/api/cardreaders/devices")).GET());
        // Only 200 is accepted; any other status, another 2xx included, becomes an IOException
        // that carries the code.
        if (response.statusCode() != 200) {
            throw new IOException("Back office : réponse HTTP " + response.statusCode() + " à la demande de la liste des terminaux");
        }
        List<CardreaderDeviceDto> devices = new Gson().fromJson(response.body(), LIST_TYPE);
        // Gson yields null for an empty body or a JSON null, reported here as an empty list; a
        // JSON [] gives an empty list, which is returned as is.
        if (devices == null) {
            throw new IOException("Back office : liste des terminaux vide");
        }
        return devices;
    }

    /**
     * Consomme une session de connexion et retourne l'environnement (urls du serveur jFSE) qui lui est rattaché
     */
    public static SessionConsumeResponseDto consumeSession(String sessionId) throws SessionNotFoundException,
            SessionExpiredException, SessionAlreadyConsumedException, IOException, InterruptedException {
        // The id is URL-encoded so that it stays one path segment, for example "a/b" becomes
        // "a%2Fb".
        String url = getBaseUrl() + "/api/sessions/" + URLEncoder.encode(sessionId, StandardCharsets.UTF_8) + "/consume";
        HttpResponse<String> response = send(HttpRequest.newBuilder(URI.create(url)).POST(HttpRequest.BodyPublishers.noBody()));
        switch (response.statusCode()) {
            case 200:
                return new Gson().fromJson(response.body(), SessionConsumeResponseDto.class);
            case 404:
                throw new SessionNotFoundException("Session introuvable : " + sessionId);
            case 410:
                throw new SessionExpiredException("Session expirée : " + sessionId);
            case 409:
                throw new SessionAlreadyConsumedException("Session déjà consommée : " + sessionId);
            // Any status other than the four handled, 5xx included, is a plain IOException.
            default:
                throw new IOException("Back office : réponse HTTP " + response.statusCode() + " à la consommation de la session");
        }
    }

    /**
     * Returns boUrl trimmed and without one trailing slash, so " host:8080/ " gives "host:8080"
     * and the appended paths start with a single slash. Initialization is tried only when the
     * value is blank, and an IOException is thrown if it is still blank afterwards.
     */
    private static String getBaseUrl() throws IOException {
        if (StringUtils.isBlank(DaemonConfiguration.boUrl)) {
            BackofficeService.initializeBackOfficeUrl();
        }
        if (StringUtils.isBlank(DaemonConfiguration.boUrl)) {
            throw new IOException("Url du back office non configurée");
        }
        return StringUtils.removeEnd(DaemonConfiguration.boUrl.trim(), "/");
    }

    private static HttpResponse<String> send(HttpRequest.Builder request) throws IOException, InterruptedException {
        HttpClient client = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();
        // Every request asks for JSON and decodes the body as UTF-8, whatever charset the response
        // declares.
        HttpResponse<String> response = client.send(request.timeout(TIMEOUT).header("Accept", "application/json").build(),
                HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        logger.debug("Back office : {} {} -> {}", response.request().method(), response.request().uri(), response.statusCode());
        return response;
    }
}
