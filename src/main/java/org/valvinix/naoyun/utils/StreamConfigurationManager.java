/*
 * Saves and loads the stream configuration as CSV, one row per network logic: its name, then the
 * string form of each of its streamers.
 */
package org.valvinix.naoyun.utils;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.valvinix.gephistream.GephiStreamer;
import org.valvinix.twitter4Jephi.networklogic.AbstractNetworkLogic;

public class StreamConfigurationManager {

  /**
   * Static and set only by the constructor, so it stays null until an instance exists.
   */
  public static String FILE ;
  public StreamConfigurationManager(){
    FILE = "./stream.config";
  }


  public List<String[]> load(){
    try {
      CSVReader reader = new CSVReader(new FileReader(FILE));

      List<String[]> returnList = reader.readAll();
      reader.close();

      return returnList;
    } catch (IOException e) {
      // On failure load returns null, not an empty list.
      e.printStackTrace();
    }
    return null;
  }


  public void save(AbstractNetworkLogic[] aList){
    try{
      CSVWriter writer = new CSVWriter(new FileWriter(FILE, false));

      List<String[]> csvConfig = new ArrayList<String[]>();

      for(AbstractNetworkLogic o:aList){
        // One cell for the name plus one per streamer; two streamers give a row of three cells.
        String[] line = new String[o.getListStreamer().size()+1];
        line[0] = o.getName();
        int i = 1;
        for(GephiStreamer gs:o.getListStreamer()){
          line[i] = gs.toString();
          i++;
        }
        csvConfig.add(line);
      }

      writer.writeAll(csvConfig);

      writer.close();
    }catch(IOException ex){
      ex.printStackTrace();
    }
  }
}
