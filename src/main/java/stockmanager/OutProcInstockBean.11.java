package stockmanager;

import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class OutProcInstockBean {	
	/**
	 * Builds the XML page for the outsourced-processing stock query: paging settings, operator and
	 * warehouse drop-downs, a 16-column grid with a totals footer, and one row per record. On any
	 * exception it logs and returns whatever XML was built so far, which may be an unclosed
	 * fragment.
	 */
	public StringBuffer searchMachinQurey(
			String machindnum,
			String machordnum,		
			String wahnum,
			String operator,
			String bdate,
			String edate,
			String splnam,
			String goods,
			int pageCount,
			int pageIndex,
			String colid,
			String strorder,
			String usr_id
	   ) throws EJBException
	{		
		
		StringBuffer strXML=new StringBuffer();
		HashMap hm=new HashMap();
		String strWhere="";
						
		operator=Utils.nullToSpace(operator);
		try {
			String language=optSesEJB.getOptUsrSet(this.tenantID,usr_id,"LANGUAGEFLG");			
			// Only "en-us" switches headers and footer to English; any other value, including this
			// default, gives the Chinese labels.
			language = Utils.nullToDefault(language, "zh-cn");
						    
			Vector vwahset=stock.getAllWahSetInfo();
			ArrayList usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(this.tenantID)) ; 
		    String optValue = optSesEJB.getOptUsrSet(this.tenantID, usr_id, "ROWPERDEFAULTPAG");
		    optValue = Utils.nullToDefault(optValue, "20");
		    String optValue2 = optSesEJB.getOptUsrSet(this.tenantID, usr_id, "ROWPERPAG");
		    optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
		    StringTokenizer stToken2 = new StringTokenizer(optValue2,";");
			ArrayList al1 = new ArrayList();
		    while (stToken2.hasMoreTokens())
		    {
		      al1.add(stToken2.nextToken());
		    }
		    // fall back to the first page size in the list when the default is not one of them
		    int Pflag = 0;
		    for (int k = 0;k < al1.size();k++) 
		    {
		    	// Only the list entry is trimmed; the default value is compared as stored, so a
		    	// default of " 20" never matches.
		    	if (al1.get(k).toString().trim().equals(optValue))
		    	{
		    		Pflag = 1;
		    		break;
		    	}
		    }
		    // Re-tokenizes to take the first configured size. An empty ROWPERPAG string would make
		    // nextToken throw, which sends the call into the catch block.
		    if (Pflag == 0)
		    {
		    	stToken2 = new StringTokenizer(optValue2,";");
		    	optValue = stToken2.nextToken();
		    }
		    
		    // A pageCount of 0 means the caller did not choose a page size, so the resolved
		    // default is used. A non-numeric default fails here into the catch block.
		    if(pageCount==0)
		    {
		    	pageCount=Integer.parseInt(optValue);
		    }	    
		    
		    // The third search argument is passed as an empty string, so that criterion is not
		    // used by this query.
		    hm=this.searchMachin(machindnum,machordnum,"",wahnum,operator,bdate,edate,splnam,goods,pageCount,pageIndex,usr_id);
			// al1 is reused to hold the result records, one ArrayList per row.
			al1 = null;		    
		    if (hm != null)
		    {
		      al1 = (ArrayList)hm.get("Record");		      
		    }		    
		    int cnt = 0;
		    // allCount arrives as a String. If it is non-numeric, the exception is caught below
		    // and the partial XML is returned.
		    cnt = Integer.parseInt((String)hm.get("allCount"));
		    strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");	
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">外加工领料出库查询</item>");
			strXML.append("</metadata>");			
			strXML.append("<setting>");			
			strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
			strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>");
			strXML.append("<item name=\"allCount\">"+String.valueOf(cnt)+"</item>");
		    strXML.append("</setting>");	
			strXML.append("<metadata category=\"form\" name=\"base-form\">");	
			
			// user list holds 4 entries per user: index +1 is the name, +2 the id
			strXML.append("<item name=\"stfnam\" value=\"\" ></item>");            		    
		    for(int i=0;i<usrLst.size();i+=4){			        	
		    	// The operator comparison uses the id at offset +2. operator was turned from null
		    	// to a space earlier, so a null operator matches no trimmed id unless an id is
		    	// empty after trimming.
		    	if(((String)usrLst.get(i+2)).trim().equals(operator))
		        {
		    		strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\""+Utils.replaceCharForXml(((String)usrLst.get(i+2)).trim())+"\" >"+Utils.specialCharForXml(((String)usrLst.get(i+1)).trim())+" </item>");
		        }else{
		        	strXML.append("<item name=\"stfnam\" value=\""+Utils.replaceCharForXml(((String)usrLst.get(i+2)).trim())+"\" >"+Utils.specialCharForXml(((String)usrLst.get(i+1)).trim())+" </item>");		        	
		        }
		    }
		    
		    // The empty item comes first so the drop-down can have no warehouse selected.
		    strXML.append("<item name=\"wahnam\" value=\"\" ></item>");            		    
            if((vwahset!=null)&&(vwahset.size()>0)){
            	// The warehouse vector holds 4 entries per warehouse. Offset +0 is the number used
            	// as the value and compared with wahnum, and +1 is the displayed name.
            	for(int i=0;i<vwahset.size();i+=4){			        		
            		if(vwahset.get(i).toString().trim().equals(wahnum))
                    {
            			strXML.append("<item name=\"wahnam\" selected=\"selected\" value=\""+Utils.replaceCharForXml(vwahset.get(i).toString().trim())+"\" >"+Utils.specialCharForXml(vwahset.get(i+1).toString().trim())+" </item>");
                    }else{
                    	strXML.append("<item name=\"wahnam\" value=\""+Utils.replaceCharForXml(vwahset.get(i).toString().trim())+"\" >"+Utils.specialCharForXml(vwahset.get(i+1).toString().trim())+" </item>");		        	
                    }
            	}
            }  
		    
            strXML.append("</metadata>");	
						
            strXML.append("<metadata category=\"grid\">");		   
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            
            if(language.equals("en-us")){
            	
				strXML.append("<column id=\"c_drawapplynum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Storage number</column>");		
				strXML.append("<column id=\"c_drawoutindnum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Task Order Number</column>");		
				strXML.append("<column id=\"c_status\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Status</column>");		
				strXML.append("<column id=\"c_drawnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Storage time</column>");		
				strXML.append("<column id=\"c_recdat\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Processors</column>");		
				strXML.append("<column id=\"wahnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Warehouse</column>");		 	    					
				strXML.append("<column id=\"splnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">System Single</column>");		
				strXML.append("<column id=\"c_operatdate\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Operate Date</column>");		
				strXML.append("<column id=\"c_goonum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Product code</column>");		
				strXML.append("<column id=\"c_goonam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Product Name</column>");		
    			strXML.append("<column id=\"c_standard\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Specification</column>");		
    			strXML.append("<column id=\"c_unit\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Unit</column>");		
    			strXML.append("<column id=\"c_qty\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Qualified products</column>");		
    			strXML.append("<column id=\"c_price\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Nonconforming products</column>");		
    			strXML.append("<column id=\"c_amt\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Unit price</column>");		
    			strXML.append("<column id=\"c_remark\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Remark</column>");	
    			
	        }else{
	        
	        	strXML.append("<column id=\"c_drawapplynum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">入库单号</column>");		
				strXML.append("<column id=\"c_drawoutindnum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">任务单号</column>");		
				strXML.append("<column id=\"c_status\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">状态</column>");		
				strXML.append("<column id=\"c_drawnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">入库时间</column>");		
				strXML.append("<column id=\"c_recdat\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">加工商</column>");		
				strXML.append("<column id=\"wahnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">仓库</column>");		 	    					
				strXML.append("<column id=\"splnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">制 单 人</column>");		
				strXML.append("<column id=\"c_operatdate\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">制单日期</column>");		
				strXML.append("<column id=\"c_goonum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">产品代码</column>");		
				strXML.append("<column id=\"c_goonam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">产品名称</column>");		
    			strXML.append("<column id=\"c_standard\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">规格</column>");		
    			strXML.append("<column id=\"c_unit\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">单位</column>");		
    			strXML.append("<column id=\"c_qty\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">合格品数量</column>");		
    			strXML.append("<column id=\"c_price\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">不合格品数量</column>");		
    			strXML.append("<column id=\"c_amt\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">金额</column>");		
    			strXML.append("<column id=\"c_remark\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">备注</column>");
    		
	        }
            
            String total_column="";
            if(language.equals("en-us")){
            	// The footer has 16 comma-separated entries, one per grid column. Entries 13 to 15
            	// (the two quantity columns and the amount column) carry #stat_total. If columns
            	// are added or moved, this list must change with them.
            	total_column="total,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,&nbsp;";
        	}else{
        		total_column="合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,&nbsp;";
			}			
            strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");			
			strXML.append("</call>");
			strXML.append("</beforeInit>");
            // The precision option is read with an empty tenant id, unlike the per-user settings
            // above, which use tenantID.
            String precision=this.optSesEJB.getOptVal("","ITEMPRICEDECDIGITS");
    		precision = Utils.nullToDefault(precision, "2");
    		// fails into the error path when the configured precision is not a number
    		Integer.parseInt(precision);
	        strXML.append("<settings><colwidth>px</colwidth></settings>");		
            strXML.append("</head>");
                    		    			    
			// No records produce a grid with header and footer only.
			if ((al1 != null) && (al1.size() >= 1))
			{               
			  for (int k = 0;k < al1.size();k++) 
			  {				  
				Date dates=new Date();							   				     
				ArrayList al=(ArrayList)al1.get(k);				
				if(al != null) 
				{										   
					// The row id is the current time in milliseconds with the record index
					// appended, e.g. 1700000000000 and k=3 give "17000000000003". It is distinct
					// within one response because k differs per row.
					strXML.append("<row id=\"" + dates.getTime() + ""+k+"\">"); 	
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(0).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(1).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(2).toString().trim())+"</cell>");						
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(3).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(4).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(5).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(6).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(7).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(8).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(9).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(10).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(11).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(12).toString().trim())+"</cell>");						
					// Cells after index 12 are taken in the order 17, 16, 15, 13 so they line up
					// with the last four header columns (c_qty, c_price, c_amt, c_remark). Index
					// 14 is never written to the grid.
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(17).toString().trim())+"</cell>");						
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(16).toString().trim())+"</cell>");						
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(15).toString().trim())+"</cell>");						
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(13).toString().trim())+"</cell>");						
															  							
					strXML.append("</row>"); 		                 							
				}													
			  }	
			}  						
			strXML.append("</rows>");	
            strXML.append("</metadata>");			
            strXML.append("</root>");						
			return strXML;
		} catch (Exception e) {
				
			// The log and console tags name a different bean and method. Search by these strings
			// when tracing failures of this method.
			System.out.println("SaleConSesBean-->searchOrderShip-->strXML="+strXML);			
			
			log.writeLog("ERROR","","","SaleConSesBean","searchOrderShip",e.getMessage());
		}
		return strXML;
	}

	static Logger log = new Logger();
	private UsrPrmSesEJBBean usrPrmSesEJB = null;
	private StockManagerBean stock=null;	
	private OptSesEJBBean optSesEJB = null;
	private String tenantID = "";
}
