/*
 * Converts bytes to and from Base64 text. encode cuts the input into 3-byte blocks, turns each
 * into 4 characters from the table and pads a short last block with "=". decode reads 4-character
 * blocks and keeps only as many bytes as the padding allows. The field longueur carries that byte
 * count from decodeProcessing back to decode, so concurrent decodes on one instance share it.
 */
package fr.pelneno.webapp.security;

import java.util.Vector;

public class Base64 
{
    private byte[] table;
	  
    /**
	   * Constructeur
	   */
	  public Base64() 
	  {
	    String alphabet   = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	    table = alphabet.getBytes();
	  }
	  
	  private int longueur = 0;
	  
	  /**
	   * Maps an ASCII code to its 6-bit value: 'A'–'Z' (65–90) give 0–25, 'a' (97) starts 26, '0'
	   * (48) gives 52, '+' gives 62 and '/' gives 63. Any other byte, '=' included, gives 64,
	   * which serves as the padding marker.
	   */
	  private byte convertAsciiToBase64Alphabet(byte valeur)
	  {
		  if ((valeur < 91) && (valeur > 64))
		  {
			 return (byte) (valeur - 65);
		  }
		  else if ((valeur < 123) && (valeur > 96))
		  {
			 return (byte) (valeur - 71);
		  }
		  else if ((valeur < 58) && (valeur > 47))
		  {
			 return (byte) (valeur + 4);
		  }
		  else if (valeur == 43)
		  {
			 return 62;
		  }
		  
		  else if (valeur == 47)
		  {
			 return 63;
		  }
		  
		  return 64;
	  }
	  
	  /**
	   * Encode un bloc de 1 à 3 octets en 4 caractères, complétés par "="
	   */
	  private byte[] encodeProcessing(byte[] input, int len)
	  {
	    byte[] output = new byte[4];
	    output[0] = table[(input[0] & 0xfc) >>> 2];
	    output[1] = table[((input[0] & 0x03) << 4) | ((input[1] & 0xf0) >>> 4)];
	    output[2] = (len > 1 ? table[((input[1] & 0x0f) << 2) | ((input[2] & 0xc0) >>> 6)] : (new String("=").getBytes())[0]);
	    output[3] = (len > 2 ? table[input[2] & 0x3f] : (new String("=").getBytes())[0]);
	    return output;
	  }
	  
	  /**
	   * Décode un bloc de 4 caractères ; longueur reçoit le nombre d'octets utiles
	   */
	  private byte[] decodeProcessing(byte[] input)
	  {
	    byte[] output = new byte[3];
	    input[0] = convertAsciiToBase64Alphabet(input[0]);
	    input[1] = convertAsciiToBase64Alphabet(input[1]);
	    input[2] = convertAsciiToBase64Alphabet(input[2]);
	    input[3] = convertAsciiToBase64Alphabet(input[3]);
	    
	    // A marker in the third position means one real byte, and in the fourth position two. The
	    // markers are then zeroed so the value 64 cannot leak into the bit arithmetic below.
	    if (input[2] == 64)
	    {
	    	input[2] = 0;
	    	input[3] = 0;
	    	longueur = 1;
	    }
	    else if (input[3] == 64)
	    {
	    	input[3] = 0;
	    	longueur = 2;
	    }
	    else
	    {
	    	longueur = 3;
	    }
	    
	    output[0] = (byte)((input[0] & 0x3f) << 2 | ((input[1] & 0x30) >>> 4));
	    output[1] = (byte)((input[1] & 0x0f) << 4 | ((input[2] & 0x3c) >>> 2));
	    output[2] = (byte)((input[2] & 0x03) << 6 | (input[3] & 0x3f));
	    return output;
	  }
	  
	  public String encode(String input)
	  {
		return encode(input.getBytes());
	  }
	  
	  public String encode(byte[] input)
	  {
		String retour = "";
		
		byte[] inBuf  = new byte[3];
		
		// Rounds up to whole 4-character blocks: 10 input bytes give 3*4 + 4 = 16 characters.
		int tailleBufferFinal = (input.length / 3) * 4;
		if ((input.length % 3) > 0)
		{
			tailleBufferFinal = tailleBufferFinal + 4;
		}
		byte[] bufB = new byte[tailleBufferFinal];
		int sz = input.length;
		int len = 0;
		
		int decalage = 0;
	    int compteur = 0;
		
	    for (int i = 0 ; i < sz ; i++)
	    {
	    	boolean finDecoupage = false;
	    	inBuf[len++] = input[i];
	    	
			// A block is flushed when it holds three bytes or when the last input byte arrives, so
			// a 1- or 2-byte tail is encoded with len below 3.
			if ((len == 3) || (i == sz - 1))
			{
				finDecoupage = true;
			}
				
	    	if (finDecoupage)
			{
				// les octets non remplis du dernier bloc ne doivent pas garder ceux du bloc précédent
				for (int k = len ; k < 3 ; k++)
				{
					inBuf[k] = 0;
				}
		    	byte[]  outBuf   = encodeProcessing(inBuf, len);
		    	len = 0;
		    	
		    	for (int j = 0 ; j < 4; j++)
		    	{
		    		bufB[compteur] = outBuf[j];
		    		compteur++;
		    	}
				
				decalage++;
		    }
	    } 
	    
	    retour = new String(bufB);
	    
	    return retour;
	  }
	  
	  public static void main(String args[])
	  {
		  String test = "";
		  
		  Base64 b64 = new Base64();
		  System.out.println("=" + new String(b64.decode(test)) + "=");
	  }
	  
	  public byte[] decode(String input)
	  {
		byte[] inBuf  = new byte[4];
		byte[] outBuf = new byte[3];
		 
		Vector<byte[]> listeDecoupees = new Vector<byte[]>();

		byte[] inputByte = input.getBytes();
		
		int sz = input.length();
		
	    int compteur = 0;  
	    
	    // A length that is not a multiple of 4 returns the bytes of "#ERREUR#" instead of
	    // throwing, so the result alone cannot tell this apart from decoded data.
	    if ((sz % 4) == 0)
	    {	
		    //Découpage par 4, avec incrémentation de 4, en 4, donc pas de contrôle nécessaire pour la fin de découpage
	    	int tailleFinale = (input.length() * 3) / 4;
	    	
	    	byte[] chaineBinB = new byte[tailleFinale];
	    	
	    	for (int i = 0 ; i < sz ; i = i + 4)
		    {
		    	for (int j = 0 ; j < 4 ; j++)
				{
					inBuf[j] = inputByte[i + j];
				}
		    	
		    	longueur = 0;//Il est indispensable de réinitialiser la sentinelle
		    	
		    	outBuf = decodeProcessing(inBuf);
		    	
		    	for (int j = 0 ; j < longueur ; j++)
		    	{
		    		chaineBinB[compteur] = outBuf[j];
		    		compteur++;
		    	}
		    }
	    	
	    	//Traiter le tableau de byte et supprimer les éléments null en fin de liste
	    	
	    	byte[] buf = new byte[compteur];
		    // Copies only the compteur bytes actually written: "TWE=" reserves 3 slots but returns
		    // 2 bytes.
		    for (int i = 0 ; i < compteur ; i++)
		    {
		    	buf[i] = chaineBinB[i];
		    }
		    
	    	return buf;
	    }
	    else
	    {
	    	return new String("#ERREUR#").getBytes();
	    }
	  }
	  
	  
}
