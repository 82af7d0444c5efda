/*
 * Envelope exchanged with a card reader: a UUID, a creation time in milliseconds, the reader's
 * identifier and an ExchangeMessage payload, serialised as JSON with Gson. toByte serialises, then
 * optionally compresses with ZipTools, then optionally encrypts with AES256. The byte-array
 * constructor undoes these steps in reverse order, so both sides must agree on the compression
 * flag and the key. The response constructor reuses the request's id so that a reply can be
 * matched to its request.
 */
package fr.pelneno.cardreader;

import com.google.gson.Gson;

import fr.pelneno.cardreader.tools.ZipTools;
import fr.pelneno.crypto.AES256;
import fr.pelneno.jfse.serveur.ExchangeMessage;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// *****************************************************************************
/**
 * MESSAGE
 * Format JSON
 * - Permet la compression (zip)
 * - Utilise AES256 pour le cryptage
 */
// *****************************************************************************

public class Message 
{
	/**
	 * Static, so Gson leaves it out of the JSON.
	 */
	public static final Logger logger = LogManager.getLogger(Message.class);
	
    /**
     * Gson writes these four fields under their field names, so renaming one changes the message
     * format.
     */
    private String 						id;    				// UUID du message
    private long						timestamp;       	// Timestamp du message
    private String 						cardReaderId;		// Identification du lecteur qui a généré le message 
    private ExchangeMessage	 			data;				// Les données du message
    
    // *******
    // Constructor
    // ******
    
    public Message(String cardReaderId, ExchangeMessage data)
    {
        // Each new request-style message gets a fresh random id.
        this.id = UUID.randomUUID().toString();
        this.timestamp = System.currentTimeMillis();
        this.cardReaderId = cardReaderId;
        this.data = data;
    }
    
    // *******
    // Constructor MESSAGE RESPONSE
    // ******
    
    public Message (ExchangeMessage data, Message requestMessage)
    {
        // With a null request nothing is assigned, so id and cardReaderId stay null, timestamp
        // stays 0 and the payload is dropped.
        if (requestMessage != null)
        {
        	this.id = requestMessage.getId();
        	// The timestamp is the reply's own creation time, not the request's.
        	this.timestamp = System.currentTimeMillis();
        	this.cardReaderId = requestMessage.cardReaderId;
        	this.data = data;
        }    	
    }
        
    // *******
    // Constructor (AES/ZIP)
    // ******
    
    public Message(byte[] rawMessage, boolean compression, byte[] secretKey) 
    {
    	try
    	{

	    	// Without a key the bytes are used as received. Decryption comes before unzipping
	    	// because toByte compresses before encrypting.
	    	byte[] rawDecryptedMessage = rawMessage;
	
	    	// Si on a la clé secrète alors on décrypte
	    	if (secretKey != null)
	    	{
		    	AES256 aes256 = new AES256();
		    	aes256.setSecretKey(secretKey);
		    	rawDecryptedMessage = aes256.decrypt(rawMessage);    	
	    	}	    	
	    	
	    	// Décompression
	    	rawDecryptedMessage = compression ? ZipTools.unzipDataFromBytes(rawDecryptedMessage) : rawDecryptedMessage;
	    	
	    	// Mapping vers l'objet Message
	    	Message messageRaw = new Gson().fromJson(new String(rawDecryptedMessage , StandardCharsets.UTF_8), Message.class);
	    	
	    	// Gson builds a temporary Message and its fields are copied here, because a
	    	// constructor cannot replace this with another object.
	    	this.id = messageRaw.getId();
	    	this.timestamp = messageRaw.getTimestamp();
	    	this.cardReaderId = messageRaw.getCardReaderId();
	    	this.data = messageRaw.getData();
    	}
    	catch (Exception e)
    	{
    		// Any failure, such as a wrong key, corrupt data or bad JSON, is only logged. The
    		// object is still built, with null fields and timestamp 0.
    		logger.error("Error generating message from RAW data !", e);
    	}
    }
    
    // *******
    // toString()
    // ******
    
    @Override
    public String toString()
    {
    	Gson jsonTools = new Gson();		    		
    	// Plain JSON, neither compressed nor encrypted, with the payload nested inside.
    	return jsonTools.toJson(this);
    }
    
    // *******
    // toByte(AES/ZIP)
    // ******
    
    public byte[] toByte(boolean compression, byte[] secretKey)
    {
   	
    	Gson jsonTools = new Gson();		    		
    	byte[] dataout = null;
    	try
    	{
	    	// Encoded as UTF-8, matching the decoding in the byte-array constructor.
	    	dataout = jsonTools.toJson(this).getBytes(StandardCharsets.UTF_8);
	    	
	    	// Compression
	    	if (compression)
	    		dataout = ZipTools.zipDataToBytes(dataout);
	    	
	    	// Cryptage AES 
	    	if (secretKey != null)
	    	{
		    	AES256 aes256 = new AES256();
		    	aes256.setSecretKey(secretKey);
		    	dataout = aes256.crypt(dataout);    	
	    	}
    	} 
    	catch (Exception e)
    	{
    		// Exceptions are logged and not passed to the caller.
    		logger.error("Error generating byte message from data !", e);
    	}
    	return dataout;
    }
    
    // *******
    // Getters
    // ******
    
    public String getId() {
		return id;
	}

	public String getCardReaderId() {
		return cardReaderId;
	}

	public ExchangeMessage getData() {
		return data;
	}

	public long getTimestamp() {
		return timestamp;
	}
	

}
