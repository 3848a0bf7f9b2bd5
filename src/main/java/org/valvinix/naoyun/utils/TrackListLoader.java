/*
 * Reads the tracking setup from a fixed directory: a word CSV, whose first column is kept, and a
 * user CSV with a screen name and an optional numeric id per row. The constructor fills the word
 * array, the user arrays and the name-to-id map. getTrack and getFollow then derive the track
 * terms and the ids to follow from those. A missing directory makes the constructor throw; a
 * missing file only leaves its fields empty or null.
 */
package org.valvinix.naoyun.utils;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TrackListLoader {

  /**
   * Non-static inner class, so instances can only be made through a TrackListLoader; toString
   * gives "[ 42 ] someuser", or "[ null ] someuser" when no id was read.
   */
  public class User{
    private String _screenName;
    private Long _id;

    public User(String screenname, Long id){
      _screenName = screenname;
      _id = id;
    }

    @Override
    public String toString(){
      return "[ "+_id+" ] " +_screenName;
    }

    public String getScreenName(){
      return _screenName;
    }

    public Long getId() {
      return _id;
    }

    public void setId(Long _id) {
      this._id = _id;
    }
  }

  private static String PATH = "./tracking/";
  private static String WORD_LIST_FILE = "word.csv";
  private static String USER_LIST_FILE = "user.csv";

  private String[] words;
  private String[] userAsWords;
  private long[] userToFollow;
  private HashMap<String, Long> users = new HashMap<String, Long>();

  /**
   * Built fresh from the map on each call, so its order follows the HashMap and not the file.
   */
  public ArrayList<User> getUsers(){
    ArrayList<User> _users = new ArrayList<User>();
    for(Map.Entry<String, Long> e : users.entrySet()){
      _users.add(new User(e.getKey(), e.getValue()));
    }
    return _users;
  }

  public String[] getWords(){return words;};
  /**
   * Users whose row had no id are skipped; rows "a,5", "b" and "c,7" give an array of length 2.
   */
  public long[] getFollow(){
    ArrayList<Long> ids  = new ArrayList<Long>();
    for(Map.Entry<String, Long> e : users.entrySet()){
      if(e.getValue() != null)
        ids.add(e.getValue());
    }

    long[] retTab = new long[ids.size()];
    int i = 0;
    for(Long value : ids){
      retTab[i] = value;
      i++;
    }

    return retTab;
  }

  /**
   * @param words the words to set
   */
  public void setWords(String[] words) {
    this.words = words;
  }

  /**
   * Both files are overwritten; if writing the word file fails, the user file is not written.
   */
  public void save(ArrayList<String[]> csvWords, ArrayList<String[]> csvUser){
    try {
      CSVWriter w = new CSVWriter(new FileWriter(PATH+WORD_LIST_FILE));
      w.writeAll(csvWords);
      w.close();

      CSVWriter u = new CSVWriter(new FileWriter(PATH+USER_LIST_FILE));
      u.writeAll(csvUser);
      u.close();

    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  public TrackListLoader() throws Exception{
    File pathDir = new File(PATH);
    File wordListFile = new File(PATH+WORD_LIST_FILE);
    File userListFile = new File(PATH+USER_LIST_FILE);

    if(pathDir.exists()){
      if(wordListFile.exists()){
        CSVReader reader;
        String[] nextLine;
        //Word list processing
        reader = new CSVReader(new FileReader(wordListFile));

        ArrayList<String> words = new ArrayList<String>();

        while( (nextLine = reader.readNext()) != null){
          // Only the first column of each row is kept.
          words.add(nextLine[0]);
        }

        this.words = words.toArray(new String[words.size()]);

        reader.close();

      }
      if(userListFile.exists()){
        CSVReader reader;
        String[] nextLine;

        //User list processing
        reader = new CSVReader(new FileReader(userListFile));

        ArrayList<String> strUser = new ArrayList<String>();
        ArrayList<Long> flwUser = new ArrayList<Long>();
        while((nextLine = reader.readNext()) != null){
          strUser.add(nextLine[0]);
          // Only a row of exactly two cells counts as having an id; a three-cell row is stored
          // with a null id, and a non-numeric id throws NumberFormatException out of the
          // constructor.
          if(nextLine.length == 2){
            flwUser.add(Long.parseLong(nextLine[1]));
            // A repeated screen name keeps the last id in the map, while userAsWords keeps every
            // occurrence.
            users.put(nextLine[0],Long.parseLong(nextLine[1]));
          }else{
            users.put(nextLine[0],null);
          }
        }

        this.userAsWords = strUser.toArray(new String[strUser.size()]);
        this.userToFollow = new long[flwUser.size()];
        for(int i=0; i < flwUser.size();i++){
          this.userToFollow[i] = flwUser.get(i).longValue();
        }

        reader.close();
      }
    }else{
      throw new Exception("The path for trak configuration doesn't exists ("+PATH+")");
    }
  }

  public static void main(String[] args) {
    try {
      new TrackListLoader();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Screen names come from the map keys, so a duplicate name appears once and users without an id
   * are still tracked.
   */
  public String[] getTrack(){
    ArrayList<String> result = new ArrayList<String>();
    // words stays null when the word list file is missing
    if(words != null)
      result.addAll(Arrays.asList(words));
    result.addAll(users.keySet());

    return result.toArray(new String[result.size()]);
  }

}
