/*
 * Reads and deletes entries in one named RMS record store, where each entry is a record of two UTF
 * strings. loadRecords fills three static parallel arrays in which position i holds the record id,
 * name and value of one record. These static arrays are the only state shared with other classes.
 * Every operation opens the store and closes it again, also on failure.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class ScoreStore {

      RecordStore store;

      String storeName = "BollyboodStripperDB1";

      public static int[] recordIds;
      public static String[] names;
      public static String[] values;

      public ScoreStore()
      {
           try
           {
              // Opening with create set to true and closing at once makes sure the store exists
              // before any load or delete.
              this.store=RecordStore.openRecordStore(storeName, true);
              this.store.closeRecordStore();
           }
           catch(Exception e)
           {System.out.println("Exception in Open RecordStore.");}
      }

      // to load the records in the record store    
      public final void loadRecords()
      {
           try
           {

               store=RecordStore.openRecordStore(storeName, true);
               RecordEnumeration re=store.enumerateRecords(null,null,true);
               int numRecords=countRecords();
               //clearing array at the start of load records  , first make that array elements null and then  created again
               names=null;values=null;recordIds=null;

               // The arrays are sized from the record count taken before the walk. Index i then
               // follows enumeration order, not record id.
               recordIds=new int[numRecords];
               names=new String[numRecords];
               values=new String[numRecords];

               for(int i=0;re.hasNextElement();i++)
               {
                   int recordId=re.nextRecordId();
                   ByteArrayInputStream bais=new ByteArrayInputStream(store.getRecord(recordId));
                   DataInputStream dis=new DataInputStream(bais);
                   recordIds[i]=recordId;
                   names[i]=dis.readUTF();
                   values[i]=dis.readUTF();
               }

               store.closeRecordStore();

           }
           catch(Exception e)
           {System.out.println("Exception in reading record into RMS."+e);
            // On any failure all three arrays become empty rather than null, so callers can still
            // iterate over them.
            names=new String[0];values=new String[0];recordIds=new int[0];
            try{store.closeRecordStore();}catch(Exception closed){}
           }
      }

       /**
        * The argument is compared with record ids, not with positions in the loaded arrays.
        * Nothing is deleted when no id matches.
        */
       public final void deleteRecord(int index){
          
           try{
                 store=RecordStore.openRecordStore(storeName, true);
                 RecordEnumeration re=store.enumerateRecords(null,null,true);
                 if(re.numRecords()>0){
                  while(re.hasNextElement()){
                      int recordId=re.nextRecordId();
                    if(index==recordId){
                       store.deleteRecord(recordId);
                         }
                      }
                   }

                 store.closeRecordStore();
             }
             catch(Exception e)
             {System.out.println("Exception in deleting record into RMS.");
              try{store.closeRecordStore();}catch(Exception closed){}
             }
          }

      private int countRecords()
      {
          int recCount=0;
          try
          {
           recCount=this.store.getNumRecords();
           }
          catch(Exception ex)
          {
              // A store error is reported as zero records.
              recCount=0;
          }
         return recCount;
        }

    }
