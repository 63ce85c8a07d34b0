package stockmanager;

import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class DrawOutstockBean
{

	static Logger log = new Logger();
   OptSesEJBBean optSesEJB = null;
   ModSesBean modSes =null;

   public StringBuffer getStockForXMLBook( String tenantID ,String drawoutindnum,String usr_id , String usrName )
    {
    	StringBuffer strXML = new StringBuffer("");
    	try
    	{
	    	ArrayList al_Tmp;
	    	ArrayList al_Tmp2;
          // An empty or missing tenant falls back to DBA so option lookups always have a tenant.
          if (tenantID == null || tenantID.trim().equals(""))
          {
            tenantID = "DBA";
          }
          else
          {
            tenantID = tenantID.trim();
          }
          String qtydecd = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
          // Without a configured value quantities are rounded to two decimal places; a non-numeric
          // setting makes parseInt throw and the whole call fails.
          if (qtydecd == null || qtydecd.trim().equals("")) {
               qtydecd = "2";
            }
            int qtydecd1 =
               Integer.parseInt(qtydecd.trim());
           String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
           // The language defaults to zh-cn, so English column captions are used only when en-us
           // is set.
           language = Utils.nullToDefault(language, "zh-cn");
      		ArrayList arraylist = new ArrayList();
            arraylist = modSes.getColPrpViaModNum(tenantID, "Machout_GL", "c_qryord", "",
                  " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
      		// Two slots are reserved ahead of the configured columns for the fixed c_otherqty1 and
      		// c_goonum1 columns, so each configured column i lands at index i + 2 and the arrays
      		// line up with each record's values.
      		String[] tblnams = new String[arraylist.size() + 2];
      		String[] colnums = new String[arraylist.size() + 2];
            tblnams[0] ="tbt_shipmentd";
            tblnams[1] ="tbt_shipmentd";
		    colnums[0] = "c_otherqty1";
		    colnums[1] = "c_goonum1";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			// Stays 0 if no configured column is c_sseqno, in which case grouping uses the first
			// fixed column instead.
			int seqno_index = 0;
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		    strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"relgrid\">");
			strXML.append("<head>");
            strXML.append("<column id=\"" + "c_otherqty1" + "\"  hideFlag=\"" + "true" +
                        "\" type=\"" + "ed" + "\" sort=\"" + "int" + "\" width=\"" + "80" + "\">" +
                        Utils.specialCharForXml("计划发货数量1") + "</column>");
            strXML.append("<column id=\"" + "c_goonum1" + "\"  hideFlag=\"" + "true" +
                          "\" type=\"" + "ed" + "\" sort=\"" + "str" + "\" width=\"" + "80" + "\">" +
                          Utils.specialCharForXml("产品代码1") + "</column>");



            for (int i = 0; i < arraylist.size(); i++)
            {
                c_colnum = ( (ArrayList) arraylist.get(i)).get(12) == null ? "" :
                           ( (ArrayList) arraylist.get(i)).get(12).toString().trim();
                 c_coldftnam =
                           ( (ArrayList) arraylist.get(i)).get(1) == null ? "" :
                            ( (ArrayList) arraylist.get(i)).get(1).toString().trim();
                 c_colcurnam =
                          ( (ArrayList) arraylist.get(i)).get(2) == null ? "" :
                            ( (ArrayList) arraylist.get(i)).get(2).toString().trim();
               c_colenam =
                          ( (ArrayList) arraylist.get(i)).get(21) == null ? "" :
                          ( (ArrayList) arraylist.get(i)).get(21).toString().trim();
               c_dsplbl =
                          ( (ArrayList) arraylist.get(i)).get(3) == null ? "" :
                        ( (ArrayList) arraylist.get(i)).get(3).toString().trim();
               c_inputtyp =
                          ( (ArrayList) arraylist.get(i)).get(15) == null ? "" :
                      ( (ArrayList) arraylist.get(i)).get(15).toString().trim();
               c_datatyp =
                          ( (ArrayList) arraylist.get(i)).get(16) == null ? "" :
                     ( (ArrayList) arraylist.get(i)).get(16).toString().trim();
               c_editflg =
                          ( (ArrayList) arraylist.get(i)).get(17) == null ? "" :
                        ( (ArrayList) arraylist.get(i)).get(17).toString().trim();
		         c_length =
                        ( (ArrayList) arraylist.get(i)).get(18) == null ? "120" :
                        ( (ArrayList) arraylist.get(i)).get(18).toString().trim();
                  if (c_length.equals(""))
                  {
                     c_length = "120";
                  }
                   if ("c_sseqno".equals(c_colnum))
                   {
                    	 // Offset by two to match the position of this column in each record.
                    	 seqno_index = i+2;
                   }
                colnums[i + 2] = c_colnum;
                tblnams[i + 2] =
                    ( (ArrayList) arraylist.get(i)).get(11) == null ? "" :
                    ( (ArrayList) arraylist.get(i)).get(11).toString().trim();
               // The display flag is inverted into hideFlag: Y means visible, anything else hides
               // the column.
               if (c_dsplbl.equals("Y"))
                    c_dsplbl = "false";
               else
                    c_dsplbl = "true";
               if (language.equals("en-us") && !c_colenam.equals(""))
                  {
                     c_colcurnam = c_colenam;
                  }
                  // Columns not flagged editable are read-only regardless of their input type;
                  // unknown input types fall back to ed.
                  if (c_editflg.equals("Y"))
                  {
                     if (c_inputtyp.equals("S"))
                        c_inputtyp = "co";
                     else if (c_inputtyp.equals("T"))
                        c_inputtyp = "txt";
                     else if (c_inputtyp.equals("D"))
                        c_inputtyp = "calendar";
                     else if (c_inputtyp.equals("C"))
                        c_inputtyp = "ch";
                     else if (c_inputtyp.equals("R"))
                        c_inputtyp = "ra";
                     else if (c_inputtyp.equals("I"))
                        c_inputtyp = "img";
                     else
                        c_inputtyp = "ed";

                  }
                  else
                  {
                     c_inputtyp = "ro";
                  }

                  // Only N columns sort numerically; everything else, including unknown types,
                  // sorts as text.
                  if (c_datatyp.equals("C"))
                     c_datatyp = "str";
                  else if (c_datatyp.equals("N"))
                     c_datatyp = "int";
                  else
                     c_datatyp = "str";
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl +
                        "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length +
                        "\">" +  Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");

            }
            strXML.append("<settings>");
            strXML.append("<colwidth>px</colwidth>");
            strXML.append("</settings>");
            strXML.append("</head>");

			HashMap hmtd = null;
            hmtd = getStockForBook(tenantID,drawoutindnum,
                  colnums, tblnams);
			al_Tmp = (ArrayList) hmtd.get("Record");
			Iterator it = al_Tmp.iterator();
			Iterator it2 = al_Tmp.iterator();
	    	int j = 0;
	    	String temp = "";
	    	String tmpgoonum = "";
	    	ArrayList al_tp2 = new ArrayList();
	    	ArrayList al_cout = new ArrayList();
	         String c_seqno = "";
	         int tmpi = 0;
	         // first pass: count consecutive rows per sequence number for the rowspan
	         if (it2.hasNext())
	          {
	            al_tp2 = (ArrayList) it2.next();
	            // The first record seeds the group with a count of one; when there are no records
	            // this pass adds nothing, and line 200 still adds a single count of 0 that is
	            // never read.
	            c_seqno = al_tp2 == null ? "" : al_tp2.get(seqno_index).toString().trim();
	            tmpi = 1;
	          }
	         while (it2.hasNext())
	          {

	            al_tp2 = (ArrayList) it2.next();
	            tmpgoonum = al_tp2 == null ? "" : al_tp2.get(seqno_index).toString().trim();
	    		  if (c_seqno.equals(tmpgoonum)) {
	    			  tmpi =tmpi+1;
	    			  continue;
	    		  }
	    		  // al_cout holds one count per run of consecutive records sharing the same
	    		  // c_sseqno value, in record order; e.g. sequence values A, A, B give counts [2,
	    		  // 1]. Runs are only merged when adjacent, so the records must arrive grouped by
	    		  // that column.
	    		  al_cout.add(Integer.valueOf(tmpi));
	    		  c_seqno = tmpgoonum;
	    		  tmpi = 1 ;
	          }
	         al_cout.add(Integer.valueOf(tmpi));
	         tmpi = 0;
	         c_seqno = "";
	         int i = 0;
	         boolean spanflg = true;
	         boolean no1flg = true;
	         // second pass: write the rows, spanning the shipment columns over each group
	         while (it.hasNext())
	          {
                 al_Tmp2 = (ArrayList) it.next();

                 tmpgoonum = al_Tmp2 == null ? "" : al_Tmp2.get(seqno_index).toString().trim();
                 // A record continuing the current run suppresses the rowspan cells so they are
                 // written only on the first row of each group.
                 if (c_seqno.equals(tmpgoonum)) {
                	 spanflg = false;
            	 } else {
            		 c_seqno = tmpgoonum;
            		 spanflg = true;
            		 if (no1flg)
            		 {
            			 no1flg = false;
            		 } else
            		 {
            			 // tmpi advances once per new run after the first, so it indexes al_cout
            			 // in step with the counts built in the first pass; both passes must
            			 // compare the same column the same way or the rowspans will not match the
            			 // groups.
            			 tmpi++;
            		 }
                 }

                if (al_Tmp2 != null)
                   {
                        // Row ids count every record, including null ones that produce no row, so
                        // ids can skip numbers.
                        strXML.append("<row id =\"" + String.valueOf(i) + "\">");

                        for (j = 0; j < al_Tmp2.size(); j++)
                        {
                             temp = al_Tmp2.get(j) == null ? "" :
                                        al_Tmp2.get(j).toString().trim();
                             strXML.append("<cell");
                             // Only tbt_shipmentd columns get a rowspan, and only on a group's
                             // first row; the sequence column and the two fixed leading columns
                             // are excluded and written plainly on every row.
                             if (tblnams[j].equals("tbt_shipmentd") && spanflg
                                    && !colnums[j].equals("c_sseqno")&& !colnums[j].equals("c_otherqty1")&& !colnums[j].equals("c_goonum1")
                             ) {
                            	 if( colnums[j].equals("c_oldonqty") || colnums[j].equals("c_otherqty")||
                                    	colnums[j].equals("c_wahqty")||colnums[j].equals("c_outstockqty") )
                                    {
                                        temp = Utils.specialChar(temp);
                                        if (temp.equals("") || temp == null)
                                           temp = "0";
                                       BigDecimal bigqty = new BigDecimal(temp);
                                       // Quantities are shown at the tenant's decimal precision
                                       // with half-down rounding; with two digits 1.005 becomes
                                       // 1.00 and 1.006 becomes 1.01.
                                       bigqty = bigqty.setScale(qtydecd1,
                                          BigDecimal.ROUND_HALF_DOWN);
                                       temp = bigqty + "";
                                    }
                            	 strXML.append(
                                          " rowspan=\""
                                          + al_cout.get(tmpi).toString() + "\"");

                             } else if (colnums[j].equals("c_billdate") ){
                                 // A date starting with 1900-01-01 is shown as an empty cell
                                 // rather than as a date.
                                 if (temp.startsWith("1900-01-01") ) {
                                 temp = "";
                                 } else {
                                      temp = Utils.emptyStrReturn10LengthTimestamp(temp);
                                 }
                             } else if( colnums[j].equals("c_oldonqty") || colnums[j].equals("c_otherqty")||
                                    	colnums[j].equals("c_wahqty")||colnums[j].equals("c_outstockqty")||
                                        colnums[j].equals("c_outstockqty1")) {
                                 temp = Utils.specialChar(temp);
                                 if (temp.equals("") || temp == null)
                                      temp = "0";
                                 BigDecimal bigqty = new BigDecimal(temp);
                                 bigqty = bigqty.setScale(qtydecd1,
                                    BigDecimal.ROUND_HALF_DOWN);
                                 temp = bigqty + "";
                            	 }
                             // Values are XML-escaped before the line-break replacement, so it
                             // matches the raw two-character sequence newline then carriage
                             // return.
                             strXML.append(">" +  Utils.specialCharForXml(temp).replaceAll("\n\r","&lt;br/&gt;") + "</cell>");

                        }
                        strXML.append("</row>");
                    }
                      i++;

           }
           strXML.append("</rows>");

           strXML.append("</metadata>");
           strXML.append("</root>");
        } catch (Exception onfex)
    	{

            System.out.println("ShipSesBean-->getStockForXMLBook-->strXML=" + strXML);
    		log.writeLog("ERROR", "", "", "ShipSesBean", "getStockForXMLBook",
    				onfex.getMessage());
    		String error = salmng.ExceptionHandle.exceptionHandle(3,
    				onfex.getMessage());
    		// Every failure, including parse and rounding errors, is rethrown as an EJBException
    		// after logging, so callers never receive a partial document.
    		throw new EJBException(error);
    	}

    	return strXML;
    }

}
