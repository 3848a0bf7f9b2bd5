/*
 * Walks the relationships of a local Neo4j server by id, starting at 1, and reads each
 * relationship's HTML page. It takes the type, start and end from the page's second table and
 * sends each relationship to a Gephi streamer as an add-edge action. The loop has no exit
 * condition; it ends only when an exception escapes, such as the HTTP error for the first missing
 * id.
 */
package org.valvinix.twitter4Jephi.importer;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.valvinix.gephistream.SimpleGephiStreamer;
import org.valvinix.gephistream.action.AbstractAction;
import org.valvinix.gephistream.action.EdgeAction;

/**
 * Class qui permet de recuperer un graphe Neo4J (connexion rest)
 * */
public class Neo4JRestImporter {


  public static void main(String[] args) {



      //create Straemer
      SimpleGephiStreamer gsm = new SimpleGephiStreamer();
      try {
        // reads relationships one by one until the request fails
        int i =1;
        while(true){


          Document doc = Jsoup.connect("http://localhost:7474/db/data/relationship/"+i).get();

          String type = "";
          String source = "";
          String target = "";

          // Each row's header cell names the field; start and end links are cut to their node
          // path, which serves as the node id.
          for(Element e: doc.getElementsByTag("table").get(1).getElementsByTag("tr")){

            Element th = e.getElementsByTag("th").get(0);
            Element td = e.getElementsByTag("td").get(0);

            if(th.html().equals("type"))
              type = td.html();

            if(th.html().equals("start"))
              source = td.getElementsByTag("a").get(0).html().replace("http://localhost:7474", "");

            if(th.html().equals("end"))
              target = td.getElementsByTag("a").get(0).html().replace("http://localhost:7474", "");
          }

          // The edge id uses the same path form as the node ids.
          EdgeAction aEdge = new EdgeAction("/db/data/relationship/"+i, AbstractAction.Action.ADD_EDGE,source, target, 1L, true, type, 0.5, 0.5, 0.5);
          aEdge.addParam("type", type);

          gsm.sendAction(aEdge);

          i++;
        }
      } catch (IOException e) {
        e.printStackTrace();
      }catch(Exception e){
        e.printStackTrace();
      }


  }
}
