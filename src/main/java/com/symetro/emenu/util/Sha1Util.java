package com.symetro.emenu.util;

/**
 * SHA-1 digest. hashState and messageSchedule are instance fields rewritten by every digestBytes
 * call, so one instance must not be used by two threads at once.
 */
public final class Sha1Util {
	//
	// Rotate an integer "value" left by len bits...
	private static int rotateLeft(int value, int len) { 
	    // Called only with 1, 5 and 30; the unsigned shift brings the high bits back in at the low
	    // end.
	    return ((value << len) | (value >>> (32 - len))); 
	}
	
	// The five initial 32-bit words which make up a message digest.
	private final int[] initialState = {
		0x67452301,
		0xEFCDAB89,
		0x98BADCFE,
		0x10325476,
		0xC3D2E1F0
	};
	
	// current hash state
	private int[] hashState = new int[5];
	
	// message schedule of the current chunk
	private int[] messageSchedule = new int[80];
	
	/**
	 * hex text returning from SHA-1 hash algorithm
	 * 
	 * @param value
	 * @return
	 */
	public static String sha1Hex(String value) {
		Sha1Util sha1 = new Sha1Util();
		// getBytes uses the platform default charset.
		return sha1.digestBytes(value.getBytes());
	}
	
	/**
	 * returning the SHA-1 hash value as upper case hex text
	 * 
	 * @param contentBytes
	 * @return
	 */
	public final String digestBytes(byte[] contentBytes) {
		// Reset the hash state to the initial values.
		System.arraycopy(initialState, 0, hashState, 0, initialState.length);
		
	    // Round bytesLength up to a multiple of 64 and add 9 -- one byte for "1000 0000" after the end
	    // of the message and 8 bytes for the file size in bits stored as a long -- then add padLength
	    // amount to make the total a multiple of 64.
	    long i;
	    long j;
		long messageLength = (long) contentBytes.length;
	    long terminusLength = messageLength + 9;
	    // Worked example: 3 bytes give terminus 12, padded length 64 and padding 52. 56 bytes give
	    // terminus 65, so a second 64-byte block is needed (128). Empty input still gets one
	    // block.
	    long paddedMessageLength = 64 * (long) (Math.ceil((double) terminusLength / 64.0));
	    long messagePaddingLength = paddedMessageLength - terminusLength;
	    long messageBitLength = messageLength * 8;
	    byte[] paddedBytes = new byte[(int) paddedMessageLength];
	    
	    // Copy the original chunk of bits onto the padded bytes array
	    for (i = 0; i < messageLength; i++) {
			paddedBytes[(int) i] = contentBytes[(int) i];
		}
	    
	    // Place the termination byte
	    paddedBytes[(int) messageLength] = (byte) 0x80;
	    
	    // Write the padding
	    for (i = messageLength + 1; i < messageLength + 1 + messagePaddingLength; i++) {
	    	paddedBytes[(int) i] = 0;
	    }
	    
	    // Store the message length in bits as the last 8 bytes, most significant byte first
	    // -- that's the network byte ordering for integers and longs.
	    byte b1 = (byte) (messageBitLength & 0xFF);
	    byte b2 = (byte) ((messageBitLength >> 8) & 0xFF);
	    i = messageLength + 1 + messagePaddingLength;
	    j = 64;
	    // j runs 64, 56, ..., 24, giving shifts of 56 down to 16.
	    while (j > 16) {
	    	paddedBytes[(int) i++] = (byte) ((messageBitLength >> (j - 8)) & 0xFF);
	        j -= 8;
	    }
	    paddedBytes[(int) i++] = b2;
	    paddedBytes[(int) i] = b1;
	    
	    // Process message in 16-word chunks
	    int currentChunk;
	    // Always exact, since the padded length is a multiple of 64.
	    int chunkCount = paddedBytes.length / 64;
	    
	    for (currentChunk = 0; currentChunk < chunkCount; currentChunk++) {
	        // Break chunk into sixteen 32-bit big endian words
	    	int u;
	        for (u = 0; u < 16; u++) {
	            // The & 0xFF stops negative bytes from sign-extending into the higher bits of the
	            // word.
	            messageSchedule[u] = ((paddedBytes[currentChunk * 64 + u * 4] & 0xFF) << 24)
	            		| ((paddedBytes[currentChunk * 64 + u * 4 + 1] & 0xFF) << 16)
	            	    | ((paddedBytes[currentChunk * 64 + u * 4 + 2] & 0xFF) << 8)
	            	    | ((paddedBytes[currentChunk * 64 + u * 4 + 3] & 0xFF));
	        }

	        // Extend the sixteen 32-bit words into eighty 32-bit words
	        for (u = 16; u <= 79; u++) {
	        	// Rotating by 1 here is part of SHA-1; dropping it gives a different digest.
	        	messageSchedule[u] = rotateLeft(
	        			(messageSchedule[u - 3] ^ messageSchedule[u - 8] ^
	        					messageSchedule[u - 14] ^ messageSchedule[u - 16]), 1);
	        }

	        // Initialize hash value for this chunk
	        int[] chunkHash = new int[5];
	        for (u = 0; u < 5; u++) {
	        	chunkHash[u] = hashState[u];
	        }

	        // Main loop
	        int f;
	        int k;
	        int temp;
	        
	        // 1st SHA1 loop in the range 0..19 with f & k ...
	        for (i = 0; i <= 19; i++) {
	        	f = ((chunkHash[1] & chunkHash[2]) | ((~chunkHash[1]) & chunkHash[3]));
	            k = 0x5A827999;
	            // int addition wraps modulo 2^32, as the algorithm requires.
	            temp = rotateLeft(chunkHash[0], 5) + f + chunkHash[4] + k + messageSchedule[(int) i];
	            chunkHash[4] = chunkHash[3];
	            chunkHash[3] = chunkHash[2];
	            chunkHash[2] = rotateLeft(chunkHash[1], 30);
	            chunkHash[1] = chunkHash[0];
	            chunkHash[0] = temp;
	        }
	        
	        // 2nd SHA1 loop in the range 20..39 with f & k ...
	        for (i = 20; i <= 39; i++) {
	            f = (chunkHash[1] ^ chunkHash[2] ^ chunkHash[3]);
	            k = 0x6ED9EBA1;
	            temp = rotateLeft(chunkHash[0], 5) + f + chunkHash[4] + k + messageSchedule[(int) i];
	            chunkHash[4] = chunkHash[3];
	            chunkHash[3] = chunkHash[2];
	            chunkHash[2] = rotateLeft(chunkHash[1], 30);
	            chunkHash[1] = chunkHash[0];
	            chunkHash[0] = temp;
	        }
	        
	        // 3rd SHA1 loop in the range 40..59 with f & k ...
	        for (i = 40; i <= 59; i++) {
	            // Majority function: a bit is set when at least two of the three inputs have it.
	            f = (chunkHash[1] & chunkHash[2]) | (chunkHash[1] & chunkHash[3])
	            		| (chunkHash[2] & chunkHash[3]);
	            k = 0x8F1BBCDC;
	            temp = rotateLeft(chunkHash[0], 5) + f + chunkHash[4] + k + messageSchedule[(int) i];
	            chunkHash[4] = chunkHash[3];
	            chunkHash[3] = chunkHash[2];
	            chunkHash[2] = rotateLeft(chunkHash[1], 30);
	            chunkHash[1] = chunkHash[0];
	            chunkHash[0] = temp;
	        }

	        // 4th SHA1 loop in the range 60..79 with f & k ...
	        for (i = 60; i <= 79; i++) {
	            f = chunkHash[1] ^ chunkHash[2] ^ chunkHash[3];
	            k = 0xCA62C1D6;
	            temp = rotateLeft(chunkHash[0], 5) + f + chunkHash[4] + k + messageSchedule[(int) i];
	            chunkHash[4] = chunkHash[3];
	            chunkHash[3] = chunkHash[2];
	            chunkHash[2] = rotateLeft(chunkHash[1], 30);
	            chunkHash[1] = chunkHash[0];
	            chunkHash[0] = temp;
	        }
			
	        // Add chunkhash to result so far
	        for (u = 0; u < 5; u++) {
	        	hashState[u] += chunkHash[u];
	        }
	        
	        // Clear the message schedule for the next chunk
	        for (u = 0; u < messageSchedule.length; u++) {
	            messageSchedule[u] = 0;
	        }
	    }
	    
	    // Convert the words of hashState into 20 bytes
	    byte[] digestBytes = new byte[20];
	    int offset = 0;
	    for (i = 0; i < hashState.length; i++) {
			int b = hashState[(int) i];
			digestBytes[offset++] = (byte) (b >>> 24);
			digestBytes[offset++] = (byte) (b >>> 16);
			digestBytes[offset++] = (byte) (b >>> 8);
			digestBytes[offset++] = (byte) b;
	    }
	    
	    // digestBytes now contains the 160-bit hash or "message digest"
		StringBuilder hexString = new StringBuilder();
		
		// Convert the byte[] array to 4-bit chunks so they can be represented as HEXADECIMAL.
		for (i = 0; i < digestBytes.length; ++i) {
			// The high nibble, then the low nibble, index the digit table, giving 40 uppercase hex
			// characters.
			int v = digestBytes[(int) i] >>> 4 & 15;
			hexString.append(new String("0123456789ABCDEF".toCharArray(), v, 1));
			hexString.append(new String("0123456789ABCDEF".toCharArray(), digestBytes[(int) i] & 15, 1));
		}
		
		return hexString.toString();
	}
}
