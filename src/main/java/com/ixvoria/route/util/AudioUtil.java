/*
 * Copies raw audio bytes into a new file behind a 44-byte RIFF/WAVE header describing 16 kHz,
 * mono, 16-bit PCM. properWAV derives the chunk sizes from the source length, writes the header
 * fields through the two little-endian helpers, then streams the body in 1 KB chunks while
 * dropping a leading offset. It returns true on success and false after printing any IOException.
 */
package com.ixvoria.route.util;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioUtil {

    /** 
     * Write a 16 bit integer 
     * Note that we force little endian-ness 
     */  
    private static void writeShortLE(DataOutputStream dos, short val) throws IOException  
    {  
        // Low byte first, as RIFF requires, even though DataOutputStream is otherwise big-endian.
        dos.writeByte(val & 0xFF);  
        dos.writeByte((val >> 8) & 0xFF);  
    }  
    
    /** 
     * Write a big endian 32 bit integer as little endian 
     */  
    private static void writeIntLE(DataOutputStream dos, int val) throws IOException  
    {  
        dos.writeByte(val & 0xFF);  
        dos.writeByte((val >> 8) & 0xFF);  
        dos.writeByte((val >> 16) & 0xFF);  
        dos.writeByte((val >> 24) & 0xFF);
    }  
    
    /** 
     * Writes the raw audio of tempWavPath to properWavPath behind a
     * 16 kHz, mono, 16 bit PCM WAV header.
     */
    public static boolean properWAV(String tempWavPath, String properWavPath) {
        int offset = 0;
        long totalAudioLen = 0;
        long totalDataLen = 0;
        long longSampleRate  = 16000;  
        int channels = 1;
        int bitsPerSample = 16;
        // 16 bits × 16000 samples × 1 channel / 8 = 32000 bytes per second.
        long byteRate = bitsPerSample * longSampleRate * channels / 8;  
        DataOutputStream dos = null;
        FileInputStream fi = null;
        try {  
            int bufferSize = 1024;  
            byte[] buffer = new byte[bufferSize];  
        //Write Value Begin
            int totalDataLen2=36;  
            int individualDataLen = 16;  
            int fileFormatCode=1;  
            // Block align: 1 channel × 16 bits / 8 = 2 bytes per sample frame.
            int bitPerBlock=1*channels*bitsPerSample/8;  
            
            File audioFile = new File(tempWavPath);
            // Only files longer than 10240 bytes lose their first 10240; e.g. a 30000-byte file
            // yields 19760 data bytes and a RIFF size of 19796, while a 5000-byte file is copied
            // whole.
            if (audioFile.length() > 10240) {
            	// skip the first 10 KB
            	offset = 10240;  
            }

            totalAudioLen = audioFile.length()-offset;  
            totalDataLen = totalAudioLen+totalDataLen2;  
            
            dos= new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(properWavPath))));  
            //Write Value 1
            dos.writeBytes("RIFF");  
            writeIntLE(dos,(int)totalDataLen);  
            dos.writeBytes("WAVE");  
            //Write Value 2  
            dos.writeBytes("fmt ");  
            writeIntLE(dos,individualDataLen);  
            writeShortLE(dos,(short)fileFormatCode);  
            writeShortLE(dos,(short)channels);  
            writeIntLE(dos,(int)longSampleRate);  
            writeIntLE(dos,(int)byteRate);  
            writeShortLE(dos,(short)bitPerBlock);  
            writeShortLE(dos,(short)bitsPerSample);  
            //Write Value 3  
            dos.writeBytes("data");  
            writeIntLE(dos,(int)totalAudioLen);  
            //Write Value 4 
            fi = new FileInputStream(audioFile);
            
            int read=0;


            // The offset is used up across chunks: with 10240 and 1024-byte reads, nine reads are
            // dropped whole and the tenth writes zero bytes, after which every chunk is written
            // fully.
            while((read=fi.read(buffer,0,bufferSize))!=-1){ 
            	if (offset > read) {
            		offset -= read;
            	} else {
            		dos.write(buffer,offset,read-offset); 
            		offset = 0;
            	}
            }  
            
            dos.flush(); 
            dos.close();  
            return true;  
        } catch (IOException e) {
        	e.printStackTrace();
        } finally {
            try {
                if (fi != null) fi.close();
                if (dos != null) dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
	}
}
