package stockmanager;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import imbusiness.DeliveryBean;
import java.util.Vector;

import javax.ejb.EJBException;

import salecontract.SaleConSesBean;

import sell.SellOrderBean;

import shipment.ShipSesBean;
import trade.baseinfo.TradeflowregBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.List;
import foreignbean.Cursys;
import salmng.ExceptionHandle;
import codsetf.CodSetSesFBean;
import common.utils.Thumbnail;
import enterbean.EntSys;
import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import trade.baseinfo.EnterFileControl;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

/**
 * Sell-out depot (outbound warehouse slip) handling: sets up the session beans
 * and adds slip headers and lines, updating the related stock and draw-out
 * quantities.
 */
public class SelloutdepotBean  {
    static Logger log=new Logger();

    DBConnectionManager manager=DBConnectionManager.getInstance();
	

	private enterepknl.UsrPrmSesEJBBean usrPrmSesEJB = null;
	private stockmanager.StockManagerBean stock = null;
	private sell.SellOrderBean sellord = null;
	OptSesEJBBean optSesEJB = null;
	EntUsrSesBean entUsrSes = null;
	ModSesBean modSes = null;
	SaleConSesBean saleConSes = null;
	DocumentSesBean documentSes = null;
	CdsSesEJBBean cdsSesEJB = null;
	ShipSesBean shipSes = null;
	TradeflowregBean tradeflowregBean = null;
	MsgSesEJBBean msgSesEJB = null;
	codsetf.CodSetSesFBean codSetSesF = null;
	DeliveryBean deliveryBean = null;
	private String tenantID = "";

	public void ejbRemove() throws javax.ejb.EJBException, java.rmi.RemoteException {
	}

	public void ejbActivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
	}

	public void ejbPassivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
	}

	public SelloutdepotBean() {
		try {
			stock = new StockManagerBean();
			usrPrmSesEJB = new UsrPrmSesEJBBean();
			sellord = new SellOrderBean();
			optSesEJB = new OptSesEJBBean();
			entUsrSes = new EntUsrSesBean();
			modSes = new ModSesBean();
			saleConSes = new SaleConSesBean();
			documentSes = new DocumentSesBean();
			cdsSesEJB = new CdsSesEJBBean();
			codSetSesF = new codsetf.CodSetSesFBean();        
			shipSes = new ShipSesBean();
			tradeflowregBean = new TradeflowregBean();
			msgSesEJB = new MsgSesEJBBean();
			deliveryBean = new DeliveryBean();

		} catch (Exception ex) {
			log.writeLog("ERROR","","","SelloutdepotBean","ejbCreate","SelloutdepotBean--->ejbCreate():加载异常--->" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

	public SelloutdepotBean(String tenantID) {
		try {
			this.tenantID = tenantID;
			stock = new StockManagerBean();
			usrPrmSesEJB = new UsrPrmSesEJBBean(tenantID);
			sellord = new SellOrderBean(tenantID);
			optSesEJB = new OptSesEJBBean(tenantID);
			entUsrSes = new EntUsrSesBean();
			modSes = new ModSesBean(tenantID);
			saleConSes = new SaleConSesBean(tenantID);
			documentSes = new DocumentSesBean(tenantID);
			cdsSesEJB = new CdsSesEJBBean();
			shipSes = new ShipSesBean(tenantID);
			tradeflowregBean = new TradeflowregBean(tenantID);
			msgSesEJB = new MsgSesEJBBean();
			deliveryBean = new DeliveryBean();
			codSetSesF = new codsetf.CodSetSesFBean();

		} catch (Exception ex) {
			log.writeLog("ERROR","","","SelloutdepotBean","ejbCreate","SelloutdepotBean--->ejbCreate():加载异常--->" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

	public void replaceWithRealBusinessMethod() throws javax.ejb.EJBException {
	}

	/**
	 * 单一出仓操作
	 */
	public boolean addOneSelloutdepot(String selloutdnum,String status,selloutdepothBean seldepoth,Vector seldepotd,String recmrk){
      boolean addflgh = true;
      boolean addflgd = true;
		  boolean updflg = true;
      String wahnum = "";
      String contractnum = "";      
	    try{
        if(selloutdnum == null){
    			selloutdnum = "";
    		}else{
    			selloutdnum = selloutdnum.trim();
    		}	

        if(status == null){
    			status = "";
    		}else{
    			status = status.trim();
    		}

        if(!selloutdnum.equals("")){
          if(seldepoth != null){
              addflgh = addOneSelloutdepoth(selloutdnum,seldepoth,recmrk);
          }


          if(seldepotd != null){
            if(seldepoth != null){
                contractnum = seldepoth.getContractnum();   
                wahnum = seldepoth.getWahnum();
    		        if(wahnum == null){
    			         wahnum = "";
    		        }
            }

            addflgd = addSelloutdepotd(contractnum,selloutdnum,seldepotd); 
              
          }    

        }

        //更新出仓单中物资库存表
        if(status.equals("2")){
          if(seldepotd != null){
            updflg = updSellOutForStock(wahnum,seldepotd,"O");
          }
        }

        if((addflgh) && (addflgd) && (updflg)){
            return true;
        }else{
          return false;
        }

    }catch(Exception ex){
      log.writeLog("ERROR","","","SelloutdepotBean","addOneSelloutdepot","SelloutdepotBean--->addOneSelloutdepot():异常--->" + ex.getMessage());
			throw new EJBException(ex.getMessage());
    }

   }


	/**
	 * 单一出仓操作
	 */
	public boolean addOneSelloutdepot(String selloutdnum,String status,selloutdepothBean seldepoth,Vector seldepotd,Vector seldepotf,String recmrk){
      boolean addflgh = true;
      boolean addflgd = true;
	  boolean addflgf = true;
      boolean updflg = true;
      String wahnum = "";
       
	    try{
        if(selloutdnum == null){
    			selloutdnum = "";
    		}else{
    			selloutdnum = selloutdnum.trim();
    		}	

        if(status == null){
    			status = "";
    		}else{
    			status = status.trim();
    		}

        if(!selloutdnum.equals("")){
          if(seldepoth != null){
            wahnum = seldepoth.getWahnum();
    		if(wahnum == null){
    			 wahnum = "";
    		}
            addflgh = addOneSelloutdepoth(selloutdnum,seldepoth,recmrk);
          }


          if(seldepotd != null){
            addflgd = addSelloutdepotd("",selloutdnum,seldepotd); 
              
          }

           if(seldepotf != null){
            addflgf = addSelloutdepotf(selloutdnum,seldepotf); 
              
          }       

        }

        //更新出仓单中物资库存表
        if(status.equals("2")){
          if(seldepotd != null && !wahnum.equals("")){
            updflg = updSellOutForStock(wahnum,seldepotd,"OB");
          }
        }

        if((addflgh) && (addflgd) && (addflgf) && (updflg)){
            return true;
        }else{
          return false;
        }

    }catch(Exception ex){
      log.writeLog("ERROR","","","SelloutdepotBean","addOneSelloutdepot","SelloutdepotBean--->addOneSelloutdepot():异常--->" + ex.getMessage());
			throw new EJBException(ex.getMessage());
    }

   }
	
	/**
	 * 出仓单头信息
	 */
	public boolean addOneSelloutdepoth(String selloutdnum,selloutdepothBean seldepoth,String recmrk){
		String strSql = "";
		String contractnum = "";
		String gesnum = "";
		String issdat = "";
		String stfnam = "";
		String wahman = "";
		String wahnum = "";
		String operator = "";
		String remark = "";
		String operatdate = "";
		String rectype = "";
		boolean addflg = true;		
		 boolean updflg = true;
		DBManipulation1 dbManipulation = null;
		try {
          dbManipulation  = new DBManipulation1("usr");
          if(selloutdnum == null){
    			selloutdnum = "";
    		}else{
    			selloutdnum = selloutdnum.trim();
    		}
         selloutdnum = Utils.pasteStr(selloutdnum); 
         if((!selloutdnum.equals("")) && (seldepoth != null)){
        
        operatdate = seldepoth.getOperatdate();
        if((operatdate == null) || (operatdate.equals(""))){
          operatdate = "1900-01-01";
        }else{
          operatdate =Utils.pasteStr(operatdate.trim());
        }
			
			operator = seldepoth.getOperator();	
            if(operator == null){
    			operator = "";
    		}else{
    			operator = Utils.pasteStr(operator.trim());
    		}	
       		
		issdat = seldepoth.getIssdat();	
        if((issdat == null) || (issdat.equals(""))){
          issdat = "1900-01-01";
        }else{
          issdat =Utils.pasteStr(issdat.trim());
        } 	

		
	   	contractnum = seldepoth.getContractnum();
		if(contractnum == null){
				contractnum = "";
			}else{
				contractnum = contractnum.trim();
			}	
       contractnum = Utils.pasteStr(contractnum);

	   	gesnum = seldepoth.getGesnum();
		if(gesnum == null){
				gesnum = "";
			}else{
				gesnum = gesnum.trim();
			}

	    gesnum = Utils.pasteStr(gesnum); 			

		stfnam = seldepoth.getStfnam();
        if(stfnam == null){
			stfnam = "";
		}else{
			stfnam = stfnam.trim();
		}	
       stfnam = Utils.pasteStr(stfnam);

		wahman = seldepoth.getWahman();
		if(wahman == null){
			wahman = "";
		}else{
			wahman = wahman.trim();
		}	
      wahman = Utils.pasteStr(wahman);
			
		wahnum = seldepoth.getWahnum();
		if(wahnum == null){
			wahnum = "";
		}else{
			wahnum = Utils.pasteStr(wahnum.trim());
		}

		remark = seldepoth.getRemark();
		if(remark == null){
			remark = "";
		}else{
			remark = remark.trim();
		}
        remark = Utils.pasteStr(remark);
		
		rectype = seldepoth.getRectype();
		if(rectype == null){
			rectype = "";
		}else{
			rectype = rectype.trim();
		}	
       rectype = Utils.pasteStr(rectype);

		strSql =   "insert DBA.tbs_selloutdepoth (c_selloutdnum,c_operatdate,"
				  + "c_operator,c_issdat,c_status,c_contractnum,c_stfnam,c_wahnum,"
				  + "c_wahman,c_remark,c_recmrk,c_gesnum,c_rectype) values"
                  + " ('" 
				  + (selloutdnum) 
				  + "','" + operatdate
				  + "','" + operator 
				  + "','" + issdat
				  + "','1"
				  + "','" + contractnum 
				  + "','" + stfnam  
				  + "','" + wahnum
				  + "','" + wahman
				  + "','" + remark 
				  + "'," + "'" + (recmrk == null ? recmrk : Utils.pasteStr(recmrk))
                  + "','" + gesnum
                  + "','" + rectype
				  + "')";

		addflg = dbManipulation.execUpdate(strSql);

		updflg = this.sellord.setSellOrdStatus(contractnum,"3");


    }				 

			
		} catch (Exception ex) {
			log.writeLog("ERROR","","","SelloutdepotBean","addOneSelloutdepoth","SelloutdepotBean--->addOneSelloutdepoth():异常--->" + "strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SelloutdepotBean-->addOneSelloutdepoth():关闭数据库失败" + e.getMessage());
			}
		}

		if(addflg && updflg){
		   return true;
		}else{
		   return false;
		}
    }
	
	

	/**
	 * 出仓单信息
	 */
	public boolean addSelloutdepotd(String contractnum,String selloutdnum,Vector seldepotd){		
		String strSql = "";
		String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String qty = "";
		String price = "";
		String remark = "";
		String amt = "";
		double totalamt = 0;
		String seqno = "0";
		String disqty = "";
		String spsign = "";
		String deprecrate = "";
		boolean addflg = true;
	 	selloutdepotdBean seldepotddata = null;			
		boolean insertflg = true;
		boolean updflg = true;
		DBManipulation1 dbManipulation = null;
		try {
          dbManipulation  = new DBManipulation1("usr");
          if(selloutdnum == null){
            selloutdnum = "";
          }else{
            selloutdnum = selloutdnum.trim();
          }
          selloutdnum = Utils.specialReal(selloutdnum);
          selloutdnum = Utils.pasteStr(selloutdnum); 
         if((!selloutdnum.equals("")) && (seldepotd != null)){ 
    		for(int j = 0;j < seldepotd.size();j++){
    		   seldepotddata = new selloutdepotdBean();
    		   seldepotddata = (selloutdepotdBean )seldepotd.get(j);
    		   goonum = seldepotddata.getGoonum();
    		   goonam = seldepotddata.getGoonam();
    		   standard = seldepotddata.getStandard();
    		   unit = seldepotddata.getUnit();   
    		   qty = seldepotddata.getQty();
    		   remark = seldepotddata.getRemark();
    		   disqty = seldepotddata.getDisqty();
    		   seqno = seldepotddata.getSeqno();  
    		   spsign = seldepotddata.getSpsign();
    		   amt = seldepotddata.getAmt();
    		   price = seldepotddata.getPrice();
    		   deprecrate = seldepotddata.getDeprecrate();
    		    if(seqno == null){
    			    seqno = "";
    		    }else{
    			    seqno = Utils.pasteStr(seqno.trim());
    		    } 

    		   if(goonum == null){
           			goonum = "";
           		}else{
           			goonum = goonum.trim();
           		}
               goonum = Utils.pasteStr(goonum); 

               if(goonam == null){
                    goonam = "";
                }else{
                    goonam = goonam.trim();
                }
                goonam = Utils.pasteStr(goonam); 

    			if(standard == null){
    				standard = "";
    			}else{
    				standard = standard.trim();
    			}
                standard = Utils.pasteStr(standard); 

    			if(unit == null){
    				unit = "";
    			}else{
    				unit = unit.trim();
    			}
                unit = Utils.pasteStr(unit); 

				if((price == null) || (price.equals(""))){
    				  price = "0";
    			}else{
    				  price = Utils.pasteStr(price.trim());
    			}

				if((amt == null) || (amt.equals(""))){
    				  amt = "0";
    			}else{
    				  amt = amt.trim();
    			}

				totalamt = totalamt + Double.parseDouble(amt);
    		             			
    			if(qty == null){
    				qty = "";
    			}else{
    				qty = Utils.pasteStr(qty.trim());
    			}

    			if(disqty == null){
    				disqty = "";
    			}else{
    				disqty = Utils.pasteStr(disqty.trim());
    			}

    		   	if(remark == null){
    					remark = "";
    			}else{
    				remark = remark.trim();
    			}		
               remark = Utils.pasteStr(remark); 

               if(spsign == null){
    			     spsign = "";
    		    }else{
    			     spsign = Utils.pasteStr(spsign.trim());
    		    }

    		    if((deprecrate == null) || (deprecrate.trim().equals(""))){
    				deprecrate = "0";
    			}else{
    				deprecrate = Utils.pasteStr(deprecrate.trim());
    			}
    	
    		   strSql =   "insert DBA.tbs_selloutdepotd (c_selloutdnum,c_seqno,"
    					   + "c_goonum,c_goonam,c_remark,c_unit,c_qty,c_standard"
    					   + ",c_price,c_amt,c_disqty,c_spsign,c_deprecrate"
    					   + ") values" + "('" 
    					   + (selloutdnum) 
    					   + "','" + seqno
    					   + "','" + goonum 
    					   + "','" + goonam   
    					   + "','" + remark 
    					   + "','" + unit                        
    					   + "','" + qty
    					   + "','" + standard
    					   + "','" + price  
    					   + "','" + amt
                           + "','" + disqty
                           + "','" + spsign 
                           + "','" + deprecrate 
    					   + "')";

    		   addflg = dbManipulation.execUpdate(strSql);

	        	strSql =   "update DBA.tbs_selloutdepoth set c_amt='" + (totalamt) 
			                   + "',c_balaamt='0',c_balastatus='0'"                       
			                   + " where c_selloutdnum='" + (selloutdnum)
			                   + "'";

		          insertflg = dbManipulation.execUpdate(strSql);

       		
    		 }

      updflg = this.updDrawOutDrawQty(contractnum, seldepotd, false);

       }


			
		} catch (Exception ex) {
			log.writeLog("ERROR","","","SelloutdepotBean","addSelloutdepotd","SelloutdepotBean--->addSelloutdepotd():异常--->" + "strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SelloutdepotBean-->addSelloutdepotd():关闭数据库失败" + e.getMessage());
			}
		}

		if(addflg && insertflg && updflg){
          return true;
        }else{
          return false;
		}
    }

	/**
	 * 出仓单信息
	 */
	public boolean addSelloutdepotf(String selloutdnum,Vector seldepotf){		
		String strSql = "";
		String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String qty = "";
		String remark = "";
		String seqno = "0";
		boolean addflg = true;
	 	selloutdepotdBean seldepotddata = null;			
		DBManipulation1 dbManipulation = null;
		try {
          dbManipulation  = new DBManipulation1("usr");
          if(selloutdnum == null){
            selloutdnum = "";
          }else{
            selloutdnum = selloutdnum.trim();
          }
          selloutdnum = Utils.specialReal(selloutdnum);
          selloutdnum = Utils.pasteStr(selloutdnum); 
         if((!selloutdnum.equals("")) && (seldepotf != null)){ 
        	for(int j = 0;j < seldepotf.size();j++){
        		   seldepotddata = new selloutdepotdBean();
        		   seldepotddata = (selloutdepotdBean )seldepotf.get(j);
        		   goonum = seldepotddata.getGoonum();
        		   goonam = seldepotddata.getGoonam();
        		   standard = seldepotddata.getStandard();
        		   unit = seldepotddata.getUnit();   
        		   qty = seldepotddata.getQty();
        		   remark = seldepotddata.getRemark();
        		   seqno = seldepotddata.getSeqno();  
        		  
        		    if(seqno == null){
        			    seqno = "";
        		    }else{
        			    seqno = Utils.pasteStr(seqno.trim());
        		    } 

        		   if(goonum == null){
               			goonum = "";
               		}else{
               			goonum = goonum.trim();
               		}
                   goonum = Utils.pasteStr(goonum); 

                   if(goonam == null){
                        goonam = "";
                    }else{
                        goonam = goonam.trim();
                    }
                    goonam = Utils.pasteStr(goonam); 

        			if(standard == null){
        				standard = "";
        			}else{
        				standard = standard.trim();
        			}
                    standard = Utils.pasteStr(standard); 

        			if(unit == null){
        				unit = "";
        			}else{
        				unit = unit.trim();
        			}
                    unit = Utils.pasteStr(unit); 


        			if(qty == null){
        				qty = "";
        			}else{
        				qty = Utils.pasteStr(qty.trim());
        			}

        		   	if(remark == null){
        					remark = "";
        			}else{
        				remark = remark.trim();
        			}		
                   remark = Utils.pasteStr(remark); 

        		   strSql =   "insert DBA.tbs_selloutdepotd (c_selloutdnum,c_seqno,"
        					   + "c_goonum,c_goonam,c_remark,c_unit,c_qty,c_standard,c_fittflg"
        					   + ") values" + "('" 
        					   + (selloutdnum) 
        					   + "','" + seqno
        					   + "','" + goonum 
        					   + "','" + goonam   
        					   + "','" + remark 
        					   + "','" + unit                        
        					   + "','" + qty
        					   + "','" + standard
                               + "','" + "Y"
        					   + "')";

        		   addflg = dbManipulation.execUpdate(strSql);

      		   }

       }
      
			
		} catch (Exception ex) {
			log.writeLog("ERROR","","","SelloutdepotBean","addSelloutdepotd","SelloutdepotBean--->addSelloutdepotd():异常--->" + "strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

		if(addflg ){
          return true;
        }else{
          return false;
		}
    }
    //获取送货单表头
    public selloutdepothBean getOneSelloutdepoth(String selloutdnum,String recmrk) {
        selloutdepothBean seldepoth = null;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String contractnum = "";
        String gesnum = "";
        String issdat = "";
        String stfnam = "";
        String wahman = "";
        String wahnum = "";
        String operator = "";
        String remark = "";
        String operatdate = "";
        String stroperator = "";
        String strwahnam = "";//仓库
        String strstatus = "";
        String strgesnam = "";
        String rectype = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            seldepoth = new selloutdepothBean();
            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            selloutdnum = Utils.pasteStr(selloutdnum);
            strSql = "select ch.c_selloutdnum,"
                     + "substring(ch.c_operatdate,1,10),"
                     + "ch.c_operator,"
                     + "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"
                     + "substring(ch.c_issdat,1,10),"
                     + "ch.c_status,"
                     + "ch.c_remark,"
                     + "ch.c_contractnum,"
                     + "ch.c_wahman,"
                     + "ch.c_wahnum,"
                     + "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"
                     + "ch.c_stfnam,"
                     + "(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_gesnam,ch.c_gesnum,"
                     + "ch.c_rectype from DBA.tbs_selloutdepoth as ch where "
                     + "isnull(ch.c_selloutdnum,'')='"
                     + selloutdnum + "' and ch.c_recmrk = '"
                     + (recmrk == null ? recmrk : Utils.pasteStr(recmrk)) + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 15);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                if ((al_Tmp2.get(1) == null) ||
                    (al_Tmp2.get(1).toString().trim().equals("1900-01-01"))) {
                    operatdate = "";
                } else {
                    operatdate = al_Tmp2.get(1).toString().trim();
                }
                if (al_Tmp2.get(2) == null) {
                    operator = "";
                } else {
                    operator = al_Tmp2.get(2).toString().trim();
                }
                if (al_Tmp2.get(3) == null) {
                    stroperator = "";
                } else {
                    stroperator = al_Tmp2.get(3).toString().trim();
                }
                if ((al_Tmp2.get(4) == null) ||
                    (al_Tmp2.get(4).toString().trim().equals("1900-01-01"))) {
                    issdat = "";
                } else {
                    issdat = al_Tmp2.get(4).toString().trim();
                }
                if (al_Tmp2.get(5) == null) {
                    strstatus = "";
                } else {
                    strstatus = al_Tmp2.get(5).toString().trim();
                }
                if (al_Tmp2.get(6) == null) {
                    remark = "";
                } else {
                    remark = al_Tmp2.get(6).toString().trim();
                }
                if (al_Tmp2.get(7) == null) {
                    contractnum = "";
                } else {
                    contractnum = al_Tmp2.get(7).toString().trim();
                }
                if (al_Tmp2.get(8) == null) {
                    wahman = "";
                } else {
                    wahman = al_Tmp2.get(8).toString().trim();
                }
                if (al_Tmp2.get(9) == null) {
                    wahnum = "";
                } else {
                    wahnum = al_Tmp2.get(9).toString().trim();
                }
                if (al_Tmp2.get(10) == null) {
                    strwahnam = "";
                } else {
                    strwahnam = al_Tmp2.get(10).toString().trim();
                }
                if (al_Tmp2.get(11) == null) {
                    stfnam = "";
                } else {
                    stfnam = al_Tmp2.get(11).toString().trim();
                }
                if (al_Tmp2.get(12) == null) {
                    strgesnam = "";
                } else {
                    strgesnam = al_Tmp2.get(12).toString().trim();
                }
                if (al_Tmp2.get(13) == null) {
                    gesnum = "";
                } else {
                    gesnum = al_Tmp2.get(13).toString().trim();
                }
                if (al_Tmp2.get(14) == null) {
                    rectype = "";
                } else {
                    rectype = al_Tmp2.get(14).toString().trim();
                }
                seldepoth.setSelloutdnum(selloutdnum);
                seldepoth.setOperatdate(operatdate);
                seldepoth.setOperator(operator);
                seldepoth.setOperatorman(stroperator);
                seldepoth.setIssdat(issdat);
                seldepoth.setStatus(strstatus);
                seldepoth.setRemark(remark);
                seldepoth.setContractnum(contractnum);
                seldepoth.setWahman(wahman);
                seldepoth.setWahnum(wahnum);
                seldepoth.setWahnam(strwahnam);
                seldepoth.setStfnam(stfnam);
                seldepoth.setGesnam(strgesnam);
                seldepoth.setGesnum(gesnum);
                seldepoth.setRectype(rectype);
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                         "getOneSelloutdepoth",
                         "SelloutdepotBean--->getOneSelloutdepoth():异常--->strSql=" +
                         strSql);
            throw new javax.ejb.EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->getOneSelloutdepoth():关闭数据库失败" +
                                   e.getMessage());
            }
        }
        return seldepoth;
    }


    //通过表头编号获取表尾信息
    public Vector getSelloutdepotdBySon(String selloutdnum) {
        Vector vct = null;
        selloutdepotdBean seldepotd = null;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String seqno = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String stockqty = ""; //即时库存
        String oqty = "";
        String qty = "";
        String price = "";
        String amt = "";
        String remark = "";
        String spsign = "";
        String disqty = "";
        String deprecrate = "";

        if (selloutdnum == null) {
            selloutdnum = "";
        } else {
            selloutdnum = selloutdnum.trim();
        }
        selloutdnum = Utils.specialReal(selloutdnum);
        selloutdnum = Utils.pasteStr(selloutdnum);
        try {
            dbManipulation = new DBManipulation1("usr");
            if (!selloutdnum.equals("")) {
                vct = new Vector();
                strSql =
                        "select so.c_seqno,so.c_goonum,so.c_goonam,so.c_standard,so.c_unit," +
                        "(select sum(s.c_qty) from tbs_stock as s where s.c_goonum = so.c_goonum)," +
                        "so.c_qty,so.c_remark,so.c_price,so.c_amt,so.c_spsign,so.c_disqty,so.c_deprecrate " +
                        " from tbs_selloutdepotd as so  where isnull(so.c_selloutdnum,'')='" +
                        selloutdnum + "' and isnull(so.c_fittflg,'') != 'Y'";
                al_Tmp = dbManipulation.execSQL(strSql, 13);
                Iterator it = al_Tmp.iterator();
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    if (al_Tmp2.get(0) == null) {
                        seqno = ""; //0
                    } else {
                        seqno = al_Tmp2.get(0).toString().trim();
                    }
                    if (al_Tmp2.get(1) == null) {
                        goonum = ""; //1
                    } else {
                        goonum = al_Tmp2.get(1).toString().trim();
                    }
                    if (al_Tmp2.get(2) == null) {
                        goonam = ""; //2
                    } else {
                        goonam = al_Tmp2.get(2).toString().trim();
                    }
                    if (al_Tmp2.get(3) == null) {
                        standard = ""; //3
                    } else {
                        standard = al_Tmp2.get(3).toString().trim();
                    }
                    if (al_Tmp2.get(4) == null) {
                        unit = ""; //4
                    } else {
                        unit = al_Tmp2.get(4).toString().trim();
                    }
                    if (al_Tmp2.get(5) == null) {
                        stockqty = ""; //5
                    } else {
                        stockqty = al_Tmp2.get(5).toString().trim();
                    }
                    if (al_Tmp2.get(6) == null) {
                        qty = ""; //6
                    } else {
                        qty = al_Tmp2.get(6).toString().trim();
                    }
                    if (al_Tmp2.get(7) == null) {
                        remark = ""; //7
                    } else {
                        remark = al_Tmp2.get(7).toString().trim();
                    }
                    if ((al_Tmp2.get(8) == null) ||
                        (al_Tmp2.get(8).toString().trim().equals(""))) {
                        price = "0.00"; //8
                    } else {
                        price = al_Tmp2.get(8).toString().trim();
                    }
                    if ((al_Tmp2.get(9) == null) ||
                        (al_Tmp2.get(9).toString().trim().equals(""))) {
                        amt = "0.00"; //9
                    } else {
                        amt = al_Tmp2.get(9).toString().trim();
                    }
                    if (al_Tmp2.get(10) == null) {
                        spsign = ""; //10
                    } else {
                        spsign = al_Tmp2.get(10).toString().trim();
                    }
                    if (al_Tmp2.get(11) == null) {
                        disqty = ""; //11
                    } else {
                        disqty = al_Tmp2.get(11).toString().trim();
                    }
                    if (al_Tmp2.get(12) == null) {
                        deprecrate = ""; //12
                    } else {
                        deprecrate = al_Tmp2.get(12).toString().trim();
                    }
                    oqty = getSelloutdepotdSumQty(goonum);

                    seldepotd = new selloutdepotdBean();
                    seldepotd.setSelloutdnum(selloutdnum);
                    seldepotd.setSeqno(seqno);
                    seldepotd.setAmt(amt);
                    seldepotd.setPrice(price);
                    seldepotd.setGoonum(goonum);
                    seldepotd.setGoonam(goonam);
                    seldepotd.setStandard(standard);
                    seldepotd.setUnit(unit);
                    seldepotd.setQty(qty);
                    seldepotd.setRemark(remark);
                    seldepotd.setSpsign(spsign);
                    seldepotd.setDisqty(disqty);
                    seldepotd.setDeprecrate(deprecrate);
                    seldepotd.setEx1(stockqty); //即时库存
                    seldepotd.setEx2(oqty);
                    vct.add(seldepotd);
                }
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                         "getSelloutdepotdBySon",
                         "SelloutdepotBean--->getSelloutdepotdBySon():异常--->strSql=" +
                         strSql);
            throw new javax.ejb.EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->getSelloutdepotdBySon():关闭数据库失败" +
                                   e.getMessage());
            }
        }
        return vct;
    }

    //通过表头编号获取配件信息
    public Vector getSelloutdepotfBySon(String selloutdnum) {
        Vector vct = null;
        selloutdepotdBean seldepotd = null;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String seqno = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String qty = "";
        String price = "";
        String amt = "";
        String remark = "";
        if (selloutdnum == null) {
            selloutdnum = "";
        } else {
            selloutdnum = selloutdnum.trim();
        }
        selloutdnum = Utils.pasteStr(selloutdnum);
        try {
            dbManipulation = new DBManipulation1("usr");
            if (!selloutdnum.equals("")) {
                vct = new Vector();
                strSql =
                        "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt " +
                        " from tbs_selloutdepotd where isnull(c_selloutdnum,'')='" +
                        selloutdnum + "' and isnull(c_fittflg,'') = 'Y'";
                al_Tmp = dbManipulation.execSQL(strSql, 9);
                Iterator it = al_Tmp.iterator();
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    if (al_Tmp2.get(0) == null) {
                        seqno = ""; //0
                    } else {
                        seqno = al_Tmp2.get(0).toString().trim();
                    }
                    if (al_Tmp2.get(1) == null) {
                        goonum = ""; //1
                    } else {
                        goonum = al_Tmp2.get(1).toString().trim();
                    }
                    if (al_Tmp2.get(2) == null) {
                        goonam = ""; //2
                    } else {
                        goonam = al_Tmp2.get(2).toString().trim();
                    }
                    if (al_Tmp2.get(3) == null) {
                        standard = ""; //3
                    } else {
                        standard = al_Tmp2.get(3).toString().trim();
                    }
                    if (al_Tmp2.get(4) == null) {
                        unit = ""; //4
                    } else {
                        unit = al_Tmp2.get(4).toString().trim();
                    }
                    if (al_Tmp2.get(5) == null) {
                        qty = ""; //5
                    } else {
                        qty = al_Tmp2.get(5).toString().trim();
                    }
                    if (al_Tmp2.get(6) == null) {
                        remark = ""; //6
                    } else {
                        remark = al_Tmp2.get(6).toString().trim();
                    }
                    if ((al_Tmp2.get(7) == null) ||
                        (al_Tmp2.get(7).toString().trim().equals(""))) {
                        price = "0.00"; //7
                    } else {
                        price = al_Tmp2.get(7).toString().trim();
                    }
                    if ((al_Tmp2.get(8) == null) ||
                        (al_Tmp2.get(8).toString().trim().equals(""))) {
                        amt = "0.00"; //8
                    } else {
                        amt = al_Tmp2.get(8).toString().trim();
                    }
                    seldepotd = new selloutdepotdBean();
                    seldepotd.setSelloutdnum(selloutdnum);
                    seldepotd.setSeqno(seqno);
                    seldepotd.setAmt(amt);
                    seldepotd.setPrice(price);
                    seldepotd.setGoonum(goonum);
                    seldepotd.setGoonam(goonam);
                    seldepotd.setStandard(standard);
                    seldepotd.setUnit(unit);
                    seldepotd.setQty(qty);
                    seldepotd.setRemark(remark);
                    vct.add(seldepotd);
                }
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                         "getSelloutdepotfBySon",
                         "SelloutdepotBean--->getSelloutdepotfBySon():异常--->strSql=" +
                         strSql);
            throw new javax.ejb.EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->getSelloutdepotfBySon():关闭数据库失败" +
                                   e.getMessage());
            }
        }
        return vct;
    }

    //修改送货单
    public boolean updSelloutdepot(String selloutdnum, String status,
                               selloutdepothBean seldepoth, Vector seldepotd) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String wahnum = "";
        boolean proflg = true;
        boolean updflgh = true;
        boolean updflgd = true;
        boolean updflg = true;
        boolean updflg2 = true;
        String sellordnum = "";
        String contractnum = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            if (status == null) {
                status = "";
            } else {
                status = status.trim();
            }
            if (!selloutdnum.equals("")) {
                if ((seldepoth != null) && (!status.equals("0"))) {
                    updflgh = updOneSelloutdepoth(selloutdnum, seldepoth);
                }
                strSql =
                        "delete DBA.tbs_selloutdepotd where isnull(c_selloutdnum,'')='" +
                        Utils.pasteStr(selloutdnum) + "'";
                if (!status.equals("0")) {
                    proflg = dbManipulation.execUpdate(strSql);

                }
                if (seldepotd != null) {
                    if (seldepoth != null) {
                        contractnum = seldepoth.getContractnum();
                        wahnum = seldepoth.getWahnum();
                        if (wahnum == null) {
                            wahnum = "";
                        }
                    }
                    if (!status.equals("0")) {
                        updflgd = addSelloutdepotd(contractnum, selloutdnum, seldepotd);
                    }
                }
            }
            if (status.equals("2")) {
                if (seldepotd != null) {
                    if (!wahnum.equals("")) {
                        updflg = updSellOutForStock(wahnum, seldepotd, "O");
                    }
                }
            }
            if (status.equals("0")) {
                if (seldepoth != null) {
                    sellordnum = seldepoth.getContractnum();  //销售订单编号
                    Vector seldepotd_v = getSelloutdepotdBySon(selloutdnum);
                    if(seldepotd_v != null && !sellordnum.equals("")) {
                         updflg2 = updDrawOutDrawQty(sellordnum,seldepotd_v,true);
                     }
                }
            }

            if (!proflg || !updflgh || !updflgd || !updflg ) {
                return false;
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                         "updSelloutdepot",
                         "SelloutdepotBean--->updSelloutdepot():异常--->strSql=" +
                         strSql);
            throw new javax.ejb.EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->updSelloutdepot():关闭数据库失败" +
                                   e.getMessage());
            }
        }
        return true;
    }

    //修改送货单(包括表尾和配件)
    public boolean updSelloutdepot(String selloutdnum,String status,
                               selloutdepothBean seldepoth, Vector seldepotd,
                               Vector seldepotf) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        boolean proflg = true;
        boolean updflgh = true;
        boolean updflgd = true;
        boolean updflgf = true;
        boolean updflg = true;
        String wahnum = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            if (status == null) {
                status = "";
            } else {
                status = status.trim();
            }
            if (!selloutdnum.equals("")) {
                if (seldepoth != null) {
                    wahnum = seldepoth.getWahnum();
                    if (wahnum == null) {
                        wahnum = "";
                    }
                    if (!status.equals("0")) {
                        updflgh = updOneSelloutdepoth(selloutdnum, seldepoth);
                    }
                }
                strSql =
                        "delete DBA.tbs_selloutdepotd where isnull(c_selloutdnum,'')='" +
                        Utils.pasteStr(selloutdnum) + "'";
                if (!status.equals("0")) {
                    proflg = dbManipulation.execUpdate(strSql);
                }
                if (seldepotd != null && !status.equals("0")) {
                    updflgd = addSelloutdepotd("", selloutdnum, seldepotd);
                }
                if (seldepotf != null && !status.equals("0")) {
                    updflgf = addSelloutdepotf(selloutdnum, seldepotf);
                }
            }
            if (status.equals("2")) {
                if (seldepotd != null) {
                    if (!wahnum.equals("")) {
                        updflg = updSellOutForStock(wahnum, seldepotd, "OB");
                    }
                }
            }
            if (!proflg || !updflgh || !updflgd || !updflgf || !updflg) {
                return false;
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                         "updSelloutdepot",
                         "SelloutdepotBean--->updSelloutdepot():异常--->strSql=" +
                         strSql);
            throw new javax.ejb.EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->updSelloutdepot():关闭数据库失败" +
                                   e.getMessage());
            }
        }
        return true;
    }

    /**
     * 方法说明：修改一条记录信息
     * @param selloutdnum 出库凭证号
     * @param seldepoth 要修改的记录的数据
     */
    public boolean updOneSelloutdepoth(String selloutdnum, selloutdepothBean seldepoth) {
        DBManipulation1 dbManipulation = null;
        boolean updflg = true;
        String contractnum = "";//合同号
        String gesnum = "";//供应商代码
        String issdat = "";
        String wahman = "";//制单
        String stfnam = "";//验收库管
        String wahnum = "";//验收仓库
        String operator = "";//会计
        String remark = "";//备注
        String operatdate = "";//进入日期
        String rectype = "";
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");

            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            selloutdnum = Utils.specialReal(selloutdnum);
            selloutdnum = Utils.pasteStr(selloutdnum);
            if (selloutdnum.equals("") || seldepoth == null) {
                return true; //什么也不执行,相当于修改成功了
            }

            /*进入时间*/
            operatdate = seldepoth.getOperatdate();
            if (operatdate == null || operatdate.equals("")) {
                operatdate = "1900-01-01";
            } else {
                operatdate = operatdate.trim();
            }

            /*会计*/
            operator = seldepoth.getOperator();
            if (operator == null) {
                operator = "";
            } else {
                operator = operator.trim();
            }

            /*出库时间*/
            issdat = seldepoth.getIssdat();
            if (issdat == null || issdat.equals("")) {
                issdat = "1900-01-01";
            } else {
                issdat = issdat.trim();
            }

            /*合同号*/
            contractnum = seldepoth.getContractnum();
            if (contractnum == null) {
                contractnum = "";
            } else {
                contractnum = contractnum.trim();
            }

            /*供应商代码*/
            gesnum = seldepoth.getGesnum();
            if (gesnum == null) {
                gesnum = "";
            } else {
                gesnum = gesnum.trim();
            }

            /*验收库管*/
            stfnam = seldepoth.getStfnam();
            if (stfnam == null) {
                stfnam = "";
            } else {
                stfnam = stfnam.trim();
            }

            /*制单*/
            wahman = seldepoth.getWahman();
            if (wahman == null) {
                wahman = "";
            } else {
                wahman = wahman.trim();
            }
            wahman = Utils.pasteStr(wahman);

            /*验收仓库*/
            wahnum = seldepoth.getWahnum();
            if (wahnum == null) {
                wahnum = "";
            } else {
                wahnum = wahnum.trim();
            }

            /*备注*/
            remark = seldepoth.getRemark();
            if (remark == null) {
                remark = "";
            } else {
                remark = remark.trim();
            }
            remark = Utils.pasteStr(remark);

            /*记录类别*/
            rectype = seldepoth.getRectype();
            if (rectype == null) {
                rectype = "";
            } else {
                rectype = rectype.trim();
            }
            rectype = Utils.pasteStr(rectype);

            operatdate = Utils.pasteStr(operatdate);
            operator = Utils.pasteStr(operator);
            issdat = Utils.pasteStr(issdat);
            contractnum = Utils.pasteStr(contractnum);
            stfnam = Utils.pasteStr(stfnam);
            wahnum = Utils.pasteStr(wahnum);
            gesnum = Utils.pasteStr(gesnum);

            strSql = "update DBA.tbs_selloutdepoth set "
                    + " c_operatdate='" + operatdate + "'"
                    + ",c_operator='" + operator + "'"
                    + ", c_issdat='" + issdat + "'"
                    + ",c_contractnum='" + contractnum + "'"
                    + ",c_stfnam='" + stfnam + "'"
                    + ",c_wahnum='" + wahnum + "'"
                    + ",c_wahman='" + wahman + "'"
                    + ",c_remark='" + remark + "'"
                    + ",c_gesnum='" + gesnum + "'"
                    + ",c_rectype='" + rectype + "'"
                    + " where isnull(c_selloutdnum,'')='" + selloutdnum + "'";
            updflg = dbManipulation.execUpdate(strSql);
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "updOneSelloutdepoth", "updOneSelloutdepoth", "SelloutdepotBean--->updOneSelloutdepoth():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        }
        finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->updOneSelloutdepoth():关闭数据库失败" + e.getMessage());
            }
        }
        return updflg;
    }

    /**
     * 方法说明：获取全部记录信息
     * @param bdate 开始日期
     * @param edate 结束日期
     * @param pageCount 每页显示的记录数
     * @param pageIndex 当接查看第几页的记录
     * @param selloutdnum 出库凭证号
     * @param wahnum 仓库编号
     * @param status 单据状态
     * @param helpmark 业务帮助标记，可模糊查询
     * @param recmrk 日结类型,预制凭证;
     * @Param usrid 当前用户Id
     */
    public HashMap getAllSelloutdepoth(String bdate, String edate,
            int pageCount, int pageIndex, String selloutdnum,
            String wahnum, String status, String helpmark, String recmrk, String usrid) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList(); //临时链接
        ArrayList al_Tmp2 = new ArrayList(); //临时主件
        ArrayList arraylist = new ArrayList(); //临时链接
        ArrayList stfinf = new ArrayList();  //当前用户信息
        Vector vectorModprm = null; //模块参数信息
        String strstfinfo = "";//员工信息
        String prmflg = "";//开关标记 
        String stfcod = "";//用户ID
        String stfnam2 = "";//用户名称
        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;
        String strSql = "";
        int count = 0;

        String strSelloutdnum = "";//出库凭证号
        String strWahnam = "";
        String strStatus = "";//单据状态0-作废;1-新建;2-确认
        String strHelpMark = "";
        /*出库凭证信息*/
        String contractnum = "";//合同号
        String gesnum = "";//供应商代码
        String issdat = "";//出库时间
        String stfnam = "";//验收库管
        String wahman = "";//制单
        String rewahnum = "";//验收仓库ID
        String operator = "";//ID
        String remark = "";//备注
        String operatdate = "";//进入日期
        String restatus = "";//单据状态0-作废;1-新建;2-确认
        String reselloutdnum = "";//出库凭证号
        String wahnam = "";//仓库名称
        String stroperator = "";//会计
        String gesnam = "";//供应商名称
        String strprint = "";
        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");
            /*检查开始时间*/
            if (bdate == null || bdate.equals("")) {
                tbdate = "1900-01-01";
            } else {
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                if (((byear % 4 == 0) && (byear % 100 != 0)) || (byear % 400 == 0)) {
                    System.out.println("SelloutdepotBean:getAllStockIndepoth()-->提示:你输入的开始日期是润年,2月份是29天!");
                } else {
                    if (bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29")) {
                        bdate = bdate.trim().substring(0, 8).trim() + "28";
                    }
                }
                tbdate = bdate.trim();
            }
            /*检查结束时间*/
            if (edate == null || edate.equals("")) {
                tedate = "3000-01-01";
            } else {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if (((eyear % 4 == 0) && (eyear % 100 != 0)) || (eyear % 400 == 0)) {
                    System.out.println("SelloutdepotBean:getAllStockIndepoth()-->提示:你输入的结束日期是润年,2月份是29天!");
                } else {
                    if (edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29")) {
                        edate = edate.trim().substring(0, 8).trim() + "28";
                    }
                }
                tedate = edate.trim();
            }

            if (usrid == null) {
                usrid = "";
            } else {
                usrid = usrid.trim();
            }
            /*模块参数*/
            vectorModprm = usrPrmSesEJB.getModprm(usrid, "Sellout", tenantID);
            if (vectorModprm != null && vectorModprm.size() > 0) {
                prmflg = vectorModprm.get(5).toString();
                if (prmflg == null || prmflg.equals("")) {
                    prmflg = "F";
                } else {
                    prmflg = prmflg.trim();
                }
            }

            /*用户信息*/
            stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf != null && stfinf.size() > 0) {
                if (stfinf.get(0) == null) {
                    stfnam2 = "";
                } else {
                    stfnam2 = stfinf.get(0).toString().trim();
                }
                if (stfinf.get(1) == null) {
                    stfcod = "";
                } else {
                    stfcod = stfinf.get(1).toString().trim();
                }
            }

            stfnam2 = Utils.pasteStr(stfnam2);
            stfcod = Utils.pasteStr(stfcod);
            if (prmflg.equals("F")) {
                strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" + stfnam2 + "') or isnull(ch.c_operator,'')='" + stfcod + "') ";
            }

            /*业务助记标记*/
            if (helpmark == null) {
                helpmark = "";
            } else {
                helpmark = helpmark.trim();
            }
            helpmark = Utils.pasteStr(helpmark);
            helpmark = Utils.specCharInSQL(helpmark);

            if (helpmark.equals("")) {
                strHelpMark = "";
            } else {
                strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator),'')) like lower('%" + helpmark + "%') "
                        + " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_wahnum),'')) like lower('%" + helpmark + "%') "
                        + " or lower(isnull(ch.c_selloutdnum,'')) like lower('%" + helpmark + "%')) ";
            }

            /*出库凭证号*/
            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            selloutdnum = Utils.pasteStr(selloutdnum);
            if (selloutdnum.equals("")) {
                strSelloutdnum = "";
            } else {
                strSelloutdnum = " and isnull(ch.c_selloutdnum,'')='" + selloutdnum + "' ";
            }

            /*单据状态*/
            if (status == null) {
                status = "";
            } else {
                status = status.trim();
            }
            status = Utils.pasteStr(status);
            if (!status.equals("")) {
                strStatus = " and (isnull(ch.c_status,'')='" + status + "') ";
            } else {
                strStatus = " and isnull(ch.c_status,'')!='0' ";
            }

            /*验收仓库*/
            if (wahnum == null) {
                wahnum = "";
            } else {
                wahnum = wahnum.trim();
            }
            wahnum = Utils.pasteStr(wahnum);
            if (!wahnum.equals("")) {
                strWahnam = " and (isnull(ch.c_wahnum,'')='" + wahnum + "') ";
            }

            tbdate = Utils.pasteStr(tbdate);
            tedate = Utils.pasteStr(tedate);
            if (recmrk != null) {
                recmrk = Utils.pasteStr(recmrk);
            }

            strSql = "select ch.c_selloutdnum,"
                    + "substring(ch.c_operatdate,1,10)," /*进入日期*/
                    + "ch.c_operator," /*会计*/
                    + "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman," /*会计*/
                    + "substring(ch.c_issdat,1,10)," /*出库日期*/
                    + "ch.c_status," /*单据状态*/
                    + "ch.c_remark," /*备注*/
                    + "ch.c_contractnum," /*合同号*/
                    + "ch.c_wahman," /*制单*/
                    + "ch.c_wahnum," /*验收仓库*/
                    + "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam," /*验收仓库名称*/
                    + "ch.c_stfnam," /*验收库管*/
                    + "(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_gesnam," /*供应商名称*/
                    + "ch.c_gesnum," /*供应商代码*/
                    + "ch.c_print" /*是否打印;0-未打,1-已打*/
                    + " from DBA.tbs_selloutdepoth as ch "
                    + "where ch.c_recmrk='" + recmrk + "'"
                    + " and ch.c_operatdate between '" + tbdate + "' "
                    + "and '" + tedate + "' "
                    + strstfinfo
                    + strStatus
                    + strHelpMark
                    + strWahnam
                    + strSelloutdnum
                    + "order by c_operatdate desc ,c_selloutdnum desc";
            al_Tmp = dbManipulation.execSQL(strSql, 15);
            for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList)it.next();
                if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
                    /*出库凭证号*/
                    if (al_Tmp2.get(0) == null) {
                        reselloutdnum = "";
                    } else {
                        reselloutdnum = al_Tmp2.get(0).toString().trim();
                    }
                    /*进入日期*/
                    if (al_Tmp2.get(1) == null ||
                            al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
                        operatdate = "";
                    } else {
                        operatdate = al_Tmp2.get(1).toString().trim();
                    }

                    /*会计*/
                    if (al_Tmp2.get(2) == null) {
                        operator = "";
                    } else {
                        operator = al_Tmp2.get(2).toString().trim();
                    }

                    /*会计*/
                    if (al_Tmp2.get(3) == null) {
                        stroperator = "";
                    } else {
                        stroperator = al_Tmp2.get(3).toString().trim();
                    }

                    /*出库日期*/
                    if (al_Tmp2.get(4) == null ||
                            al_Tmp2.get(4).toString().trim().equals("1900-01-01")) {
                        issdat = "";
                    } else {
                        issdat = al_Tmp2.get(4).toString().trim();
                    }

                    /*单据状态*/
                    if (al_Tmp2.get(5) != null && !al_Tmp2.get(5).toString().trim().equals("")) {
                        switch (Integer.parseInt(al_Tmp2.get(5).toString().trim())) {
                            case 0:
                                restatus = "作废";
                                break;
                            case 1:
                                restatus = "录入";
                                break;
                            case 2:
                                restatus = "确认";
                                break;
                            default:
                                restatus = "录入";
                        }
                    } else {
                        restatus = "录入";
                    }
                    /*备注*/
                    if (al_Tmp2.get(6) == null) {
                        remark = "";
                    } else {
                        remark = al_Tmp2.get(6).toString().trim();
                    }

                    /*合同号*/
                    if (al_Tmp2.get(7) == null) {
                        contractnum = "";
                    } else {
                        contractnum = al_Tmp2.get(7).toString().trim();
                    }

                    /*制单*/
                    if (al_Tmp2.get(8) == null) {
                        wahman = "";
                    } else {
                        wahman = al_Tmp2.get(8).toString().trim();
                    }

                    /*验收仓库ID*/
                    if (al_Tmp2.get(9) == null) {
                        rewahnum = "";
                    } else {
                        rewahnum = al_Tmp2.get(9).toString().trim();
                    }

                    /*验收仓库名字*/
                    if (al_Tmp2.get(10) == null) {
                        wahnam = "";
                    } else {
                        wahnam = al_Tmp2.get(10).toString().trim();
                    }

                    /*验收库管*/
                    if (al_Tmp2.get(11) == null) {
                        stfnam = "";
                    } else {
                        stfnam = al_Tmp2.get(11).toString().trim();
                    }

                    /*供应商名称*/
                    if (al_Tmp2.get(12) == null) {
                        gesnam = "";
                    } else {
                        gesnam = al_Tmp2.get(12).toString().trim();
                    }
                    /*供应商代码*/
                    if (al_Tmp2.get(13) == null) {
                        gesnum = "";
                    } else {
                        gesnum = al_Tmp2.get(13).toString().trim();
                    }
                    /*是否打印*/
                    if (al_Tmp2.get(14) == null || al_Tmp2.get(14).toString().trim().equals("")) {
                        strprint = "未打印";
                    } else {
                        switch (Integer.parseInt(al_Tmp2.get(14).toString().trim())) {
                            case 0:
                                strprint = "未打印";
                                break;
                            case 1:
                                strprint = "已打印";
                                break;
                            default:
                                strprint = "未打印";
                        }
                    }

                    al.add(reselloutdnum);//出库凭证号
                    al.add(operatdate);//进入日期
                    al.add(operator);//会计ID
                    al.add(stroperator);//会计名称
                    al.add(issdat);//出库日期
                    al.add(restatus);//单据状态
                    al.add(remark);//备注
                    al.add(contractnum);//合同号
                    al.add(wahman);//制单
                    al.add(rewahnum);//验收仓库ID
                    al.add(wahnam);//验收仓库名称
                    al.add(stfnam);//验收库管 
                    al.add(gesnam);//供应商名称 

                    al.add(gesnum);//供应商代码
                    al.add(strprint);//是否打印

                    arraylist.add(al);
                }
                count++;
            }
            hm.put("Record", arraylist);
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean", "getAllSelloutdepoth", "SelloutdepotBean--->getAllSelloutdepoth():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        }
        finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->getAllSelloutdepoth():关闭数据库失败" + e.getMessage());
            }
        }
        return hm;
    }

    /**
     * 方法说明：修改出库单状态是否确认入账
     * @param selloutdnum 出库单凭证号
     * @param status 出库单状态
     */
    public boolean setSelloutdepotStatus(String selloutdnum, String status) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        boolean updflg = true;
        try {
            dbManipulation = new DBManipulation1("usr");
            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            if (!selloutdnum.equals("")) {
                if (status == null) {
                    status = "";
                } else {
                    status = status.trim();
                }
                status = Utils.pasteStr(status);
                selloutdnum = Utils.pasteStr(selloutdnum);
                strSql = "update DBA.tbs_selloutdepoth set c_status='" + status + "'"
                        + " where isnull(c_selloutdnum,'')='" + selloutdnum + "'";
                updflg = dbManipulation.execUpdate(strSql);
                if (updflg && status.equals("2")) { //审核入账时间
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String datetime = sdf.format(date);
                    Timestamp date_v = Timestamp.valueOf(datetime);
                    strSql = "update DBA.tbs_selloutdepoth set c_issdat='" + date_v + "' where isnull(c_selloutdnum,'')='" + selloutdnum + "'";
                    updflg = dbManipulation.execUpdate(strSql);
                }
            }
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean", "setSelloutdepotStatus", "SelloutdepotBean--->setSelloutdepotStatus():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        }
        finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->setSelloutdepotStatus():关闭数据库失败" + e.getMessage());
            }
        }
        return updflg;
    }

	/**
     * 方法说明：检查出库单是否存在
     *
     * @param selloutdnum 出库单号
     */
    public boolean chkCanSelnumExistOrNot(String selloutdnum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList(); //临时链接
        boolean existflag = false;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            selloutdnum = Utils.specialReal(selloutdnum);
            selloutdnum = Utils.pasteStr(selloutdnum);
            strSql = "select 1 from DBA.tbs_selloutdepoth  where isnull(c_selloutdnum,'')='" + selloutdnum + "' ";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                existflag = true;
            }
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean", "chkCanSelnumExistOrNot", "SelloutdepotBean--->chkCanSelnumExistOrNot():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        }
        finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->chkCanSelnumExistOrNot():关闭数据库失败" + e.getMessage());
            }
        }
        return existflag;
    } 


    /**
     * 按日期查询出库单单据及审核状态
     * @param bdate -- String 开始日期
     * @param edate -- String 结束日期
     * @param selloutdnum -- String 出库单号
     * @param wahnum -- String 仓库编码
     * @param helpmark -- String 检索标记
     * @param recmrk -- String 销进标记
     * @param usrid -- String 操作员编号
     * @return num -- String[] 记录数[0表示状态1或2的记录数;1-3表示状态0-2对应的记录数]
     */
    public String[] getSelloutdepotRecCount(String bdate,String edate,String selloutdnum,String wahnum,String helpmark,String recmrk,String usrid) {

        DBManipulation1 dbManipulation = null;  
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList  stfinf = new ArrayList();
        Vector vectorModprm = null;  
        
        String strstfinfo = "";
        String prmflg = "";
        String stfcod = "";
        String stfnam2= "";
        
        String strSql = "";  //用于拼接sql
        String strSelloutdnum = "";//用于拼接出库单号sql
        String strWahnam = "";
        String strHelpMark = "";
        
        String[] status = {"0","0","0","0"};  
        
        int count = 0;

        String tbdate = "";
        String tedate = "";
        
        int byear = 0;
        int eyear = 0;

        try {

            dbManipulation = new DBManipulation1("usr");
            
            //获取开始日期
            if (bdate!=null&&!bdate.equals("")) {

                byear = Integer.parseInt(bdate.trim().substring(0, 4));//修改2月的最后一天，保证查询时间正常
                if (((byear % 4 == 0) && (byear % 100 != 0)) || (byear % 400 == 0))
                {
                    System.out.println("SelloutdepotBean:getStockIndepotRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
                }
                else
                {
                    if ((bdate.trim().substring(5,7).trim().equals("02"))&&(bdate.trim().substring(8,10).trim().equals("29")))
                    bdate = bdate.trim().substring(0, 8).trim() + "28";
                }
                
                tbdate = bdate.trim().replace("'", "''");

             }//if
             else{
            	 tbdate = "1900-01-01";
            	 
             }//else
             
            //获取结束日期
            if (edate!=null&&!edate.equals("")) {

                eyear = Integer.parseInt(edate.trim().substring(0, 4));//修改2月的最后一天，保证查询时间正常
                if (((eyear % 4 == 0) && (eyear % 100 != 0)) || (eyear % 400 == 0))
                {
                    System.out.println("SelloutdepotBean:getStockIndepotRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
                }
                else
                {
                    if ((edate.trim().substring(5,7).trim().equals("02"))&&(edate.trim().substring(8,10).trim().equals("29")))
                    edate = edate.trim().substring(0, 8).trim() + "28";
                }
                
                tedate = edate.trim().replace("'", "''");

             }//if
             else{
            	 tedate = "3000-01-01";
             }//else
            

            
            if (usrid==null){usrid = "";}
            else{usrid = usrid.trim();}
            
            vectorModprm = this.usrPrmSesEJB.getModprm(usrid, "Sellout", this.tenantID);
            if (vectorModprm!=null&&vectorModprm.size()>0){
                prmflg = vectorModprm.get(5).toString();
                if (prmflg!=null&&!prmflg.equals("")){
                    prmflg = prmflg.trim();
                }//if
                else{
                    prmflg = "F";
                }//else
            }//if
            
            //获得用户所在部门及编号
            stfinf = new ArrayList(this.usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf!=null&&stfinf.size()>0){
                if(stfinf.get(0)==null){
                    stfnam2 = "";
                }
                else{
                    stfnam2 = stfinf.get(0).toString().trim();
                }
                
                if(stfinf.get(1)==null){
                    stfcod = "";
                }
                else{
                    stfcod = stfinf.get(1).toString().trim();
                }
                
            }  

            if (prmflg.equals("F")){
            	strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam2+"') or isnull(ch.c_operator,'')='"+stfcod+"') ";
            }

            if (helpmark==null) helpmark = "";
            else
            	helpmark = helpmark.trim();
            helpmark = Utils.pasteStr(helpmark);
            helpmark = Utils.specCharInSQL(helpmark);
            
            if (helpmark.equals(""))
            {
            	strHelpMark = "";
            }else{
            	strHelpMark = " and (" +
            			"lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator),'')) like lower('%"+helpmark+"%') " +
            			" or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_wahnum),'')) like lower('%"+helpmark+"%') " +
            			" or lower(isnull(ch.c_selloutdnum,'')) like lower('%"+helpmark+"%')" +
            		")) ";
            }
            
            if (selloutdnum==null){selloutdnum = "";}
            else{selloutdnum = selloutdnum.trim();}
            
            if (selloutdnum.equals("")){strSelloutdnum = "";}
            else{strSelloutdnum = " and isnull(ch.c_selloutdnum,'')='"+selloutdnum.replace("'", "''")+"' ";}
            
            if (wahnum==null){wahnum = "";}
            else {wahnum = wahnum.trim();}

            if (!wahnum.equals("")){strWahnam = " and (isnull(ch.c_wahnum,'')='"+wahnum.replace("'", "''")+"') ";}

            // 单引号转义，防止SQL注入
            String strRecmrk = (recmrk == null) ? null : recmrk.replace("'", "''");

            strSql = "SELECT count(*) FROM DBA.tbs_selloutdepoth as ch where (ch.c_status='1' or ch.c_status='2') and ch.c_recmrk='" + strRecmrk +
            		"' and ch.c_operatdate between '" + tbdate + "' and '" + tedate + "' and isnull(ch.c_status,'')!='0' " + strstfinfo + strWahnam + strSelloutdnum + strHelpMark + "";
            
            al_Tmp = dbManipulation.execSQL(strSql,1);

            //获取第一个记录
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {

                al_Tmp2 = (ArrayList) it.next();
                if (al_Tmp2.get(0)!=null&&!al_Tmp2.get(0).toString().trim().equals("")){
                    status[count] = al_Tmp2.get(0).toString().trim();
                }//if
                else{
                    status[count] = "0";
                }//else                

                count ++;

            }//if
            
            //查询各个审核状态下的记录数
			for (int i = 0; i < 3; i++) {
				strSql = "SELECT count(*) FROM DBA.tbs_selloutdepoth as ch where ch.c_recmrk='" + strRecmrk + "' and ch.c_operatdate between '" + tbdate +
				"' and '" + tedate + "' and isnull(ch.c_status,'')='" + i + "' " +strstfinfo + strSelloutdnum + strHelpMark + "";
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				// 获取数据
				it = al_Tmp.iterator();
				if (it.hasNext()) {

					al_Tmp2 = (ArrayList) it.next();
					if(al_Tmp2.get(0)!=null&&!al_Tmp2.get(0).toString().trim().equals("")){
						status[count] = al_Tmp2.get(0).toString().trim();
					}//if
					else{
						status[count] = "0";
					}//else       

					count ++;

				}// if
			}// for i

        } catch (Exception ex) {
            log.writeLog("ERROR","","","SelloutdepotBean","getSelloutdepotRecCount","SelloutdepotBean--->getSelloutdepotRecCount():异常--->strSql="+strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try
            {
                dbManipulation.disConnect();
            }
            catch (Exception e)
            {
                System.out.println("SelloutdepotBean-->getSelloutdepotRecCount():关闭数据库失败" + e.getMessage());
            }
        }

        return (status);

    }
    
    
    /**
	 * 根据内销单号获取 tbt_saleindomesticd 中未发完货的明细
	 * @param saleindomesticnum --String 内销单号
	 * @return Vector 根据内销单号查询结果，单号为空时返回null
	 */
	public Vector getSelloutdepotdByOrd(String saleindomesticnum){
		Vector vct = null;
		//定义一个 selloutdepotdBean对象 用于存储数据
		selloutdepotdBean seldepotd = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		//共通的SQL
		String strSql = "";
		//明细号
		String seqno = "";
		//中间变量 商品编号
		String goonum = "";
		//中间变量 商品名称
		String goonam = "";
		//中间变量 商品规格
		String standard = "";
		//中间变量 商品单位
		String unit = "";
		//中间变量 数量
		String qty = "";
		//单价
		String price = "";
		//金额
		String amt = "";
		//备注
		String remark = "";
		//已发货数
		String consqty = "";
		double qtynum = 0; //数量
		double consqtynum = 0; //已发货数量
		
		if (saleindomesticnum==null){saleindomesticnum = "";}
		else {saleindomesticnum = saleindomesticnum.trim();}
		saleindomesticnum = Utils.specialReal(saleindomesticnum);
        saleindomesticnum = Utils.pasteStr(saleindomesticnum);
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if (!saleindomesticnum.equals("")){

				vct = new Vector();
				strSql = "select s.c_seqno,s.c_goonum,s.c_gooname,s.c_standard,s.c_unit,s.c_qty,s.c_remark,s.c_price,s.c_amt,s.c_consqty  from tbt_saleindomesticd as s where isnull(s.c_saleindomesticnum,'')='"+saleindomesticnum+"' and isnull(s.c_saleindomesticnum,'')in (select st.c_saleindomesticnum from tbt_saleindomestich as st where st.c_status = '2' or st.c_status = '3')";
				al_Tmp = dbManipulation.execSQL(strSql,10);

				for (Iterator it = al_Tmp.iterator(); it.hasNext();){

					al_Tmp2 = (ArrayList)it.next();
					if(al_Tmp2.get(0)==null){
						seqno = "";
					}//if
					else{
						seqno = al_Tmp2.get(0).toString().trim();
					}//else

					if(al_Tmp2.get(1)==null){
						goonum = "";
					}//if
					else{
						goonum = al_Tmp2.get(1).toString().trim();
					}//else


					if(al_Tmp2.get(2)==null){
						goonam = "";
					}//if
					else{
						goonam = al_Tmp2.get(2).toString().trim();
					}//else

					if(al_Tmp2.get(3)==null){
						standard = "";
					}//if
					else{
						standard = al_Tmp2.get(3).toString().trim();
					}//else

					if(al_Tmp2.get(4)==null){
						unit = "";
					}//if
					else{
						unit = al_Tmp2.get(4).toString().trim();
					}//else

					if(al_Tmp2.get(5)==null){
						qty = "0";
					}//if
					else{
						qty = al_Tmp2.get(5).toString().trim();
					}//else

					if(al_Tmp2.get(6)==null){
						remark = "";
					}//if
					else{
						remark = al_Tmp2.get(6).toString().trim();
					}//else

					if(al_Tmp2.get(7)==null || al_Tmp2.get(7).toString().trim().equals("")){
						price = "0.00";
					}//if
					else{
						price = al_Tmp2.get(7).toString().trim();
					}//else

					if(al_Tmp2.get(8)==null || al_Tmp2.get(8).toString().trim().equals("")){
						amt = "0.00";
					}//if
					else{
						amt = al_Tmp2.get(8).toString().trim();
					}//else

					if(al_Tmp2.get(9)==null){
						consqty = "0";
					}//if
					else{
						consqty = al_Tmp2.get(9).toString().trim();
					}//else
					qtynum = Double.parseDouble(qty);
					consqtynum = Double.parseDouble(consqty);
					if(qtynum>consqtynum){
						qtynum = qtynum - consqtynum;
						qty = String.valueOf(qtynum);
						seldepotd = new selloutdepotdBean();
						seldepotd.setSeqno(seqno);
						seldepotd.setAmt(amt);
						seldepotd.setPrice(price);
						seldepotd.setGoonum(goonum);
						seldepotd.setGoonam(goonam);
						seldepotd.setStandard(standard);
						seldepotd.setUnit(unit);
						seldepotd.setQty(qty);
						seldepotd.setRemark(remark);
						vct.add(seldepotd);
					}
				}//for
			}
			 //if

		}catch(Exception ex){
			log.writeLog("ERROR","","","SelloutdepotBean","getSelloutdepotdByOrd","SelloutdepotBean--->getSelloutdepotdByOrd():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
				System.out.println("SelloutdepotBean-->getSelloutdepotdByOrd():关闭数据库失败" + e.getMessage());
			}
		}

		return (vct);
	}



    /**
     * get Selloutdepot
     * @param selloutdnum as query condition
     * @param operator as query condition
     * @param gesnum as query condition
     * @param wahnum as query condition
     * @param goods as query condition
     * @param contractnum as query condition
     * @param recmrk as query condition
     * @param bdate as query condition
     * @param edate as query condition
     * @param pageCount
     * @param pageIndex
     * @param usrid
     */
    public HashMap searchAllSelloutdepot(String selloutdnum, String bdate, String edate,
                                         String operator, String gesnum, String wahnum, String goods,
                                         String contractnum, String recmrk, int pageCount,
                                         int pageIndex, String usrid) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        ArrayList stfinf = new ArrayList();
        Vector vectorModprm = null;
        String strstfinfo = "";
        String prmflg = "";
        String stfcod = "";
        String stfnam2 = "";
        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;
        String strSql = "";
        int count = 0;
        String strsql = "";
        String strSelloutdnum = "";
        String strOperator = "";
        String strGesnum = "";
        String strWahnum = "";
        String strGoods = "";
        String strContractnum = "";
        String strRecmrk = "";
        //以下为要返回给页面的数据
        String recontractnum = "";
        String regesnum = "";
        String reissdat = "";
        String restfnam = "";
        String rewahman = "";
        String rewahnum = "";
        String reremark = "";
        String reoperatdate = "";
        String restatus = "";
        String reselloutdnum = "";
        String rewahnam = "";
        String reoperatornam = "";
        String regesnam = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String qty = "";
        String remark = "";
        String amt = "";
        String price = "";
        String fittflg = "";
        String balaamt = "";     //余额
        String balastatus = "";   //余额状况，未收款，部分收款，货款收清
        String disqty = "";       //已发货数量
        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");
            String datetime1 = "";
            String datetimebefor = "";
            if ("B".equals(bdate) || "E".equals(edate)) {
                java.util.Date date = new java.util.Date();
                java.sql.Timestamp datetimenew = new java.sql.Timestamp(date.
                        getTime());
                datetime1 = datetimenew.toString();
                datetime1 = datetime1.substring(0, 10);
                long end = date.getTime();
                long now = end;
                java.util.Date dates = new java.util.Date(now -
                        30 * 24 * 60 * 60 * 1000l);
                SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
                datetimebefor = ffs.format(dates);
                bdate = datetimebefor;
                edate = datetime1;
            }
            /**
             * bdate,edate,选择一个月的日期时的格式调整
             */
            if (bdate != null && !bdate.equals("")) {
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                if ( (byear % 4 == 0 && byear %
                                100 != 0) || (byear % 400 == 0)) {
                    System.out.println(
                            "SelloutdepotBean:searchAllSelloutdepot()-->提示:你输入的开始日期是润年,2月份是29天!");
                }
                else {
                    if (bdate.trim().substring(5, 7).trim().equals("02") &&
                        bdate.trim().substring(8, 10).trim().equals("29"))
                        bdate = bdate.trim().substring(0, 8).trim() + "28";
                }
                tbdate = bdate.trim().replace("'", "''") + " 00:00:00.000";
            }
            else
                tbdate = "1900-01-01";
            if (edate != null && !edate.equals("")) {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if ( (eyear % 4 == 0 && eyear %
                                100 != 0) || (eyear % 400 == 0)) {
                    System.out.println(
                            "SelloutdepotBean:searchAllSelloutdepot()-->提示:你输入的结束日期是润年,2月份是29天!");
                }
                else {
                    if (edate.trim().substring(5, 7).trim().equals("02") &&
                        edate.trim().substring(8, 10).trim().equals("29"))
                        edate = edate.trim().substring(0, 8).trim() + "28";
                }
                tedate = edate.trim().replace("'", "''") + " 23:59:59.000";
            }
            else
                tedate = "3000-01-01";
            /**
             * getting user's permission information
             * of the user who have login information.
             */
            if (usrid == null)
                usrid = "";
            else
                usrid = usrid.trim();
            vectorModprm = usrPrmSesEJB.getModprm(usrid, "Sellout", tenantID);
            if (vectorModprm != null && vectorModprm.size() > 0) {
                prmflg = vectorModprm.get(5).toString();
                if (prmflg != null && !prmflg.equals(""))
                    prmflg = prmflg.trim();
                else
                    prmflg = "F";
            }
            stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf != null && stfinf.size() > 0) {
                if (stfinf.get(0) == null)
                    stfnam2 = "";
                else
                    stfnam2 = stfinf.get(0).toString().trim();
                if (stfinf.get(1) == null)
                    stfcod = "";
                else
                    stfcod = stfinf.get(1).toString().trim();
            }
           // restricted permission: only the user's own warehouses or own documents
           if(prmflg.equals("F")){
               strstfinfo=" and (isnull(ch.c_wahnum,'')=any(select c_wahnum from "
                       +"tba_wahset where isnull(c_dir,'')"+"='"+stfnam2.replace("'", "''")+"') or isnull(ch.c_operator"
                       +",'')='"+stfcod.replace("'", "''")+"') ";
           }




            /**
             * get selloutdnum
             */
            if (selloutdnum == null)
                selloutdnum = "";
            else
                selloutdnum = selloutdnum.trim();
            selloutdnum = Utils.pasteStr(selloutdnum);
            selloutdnum = Utils.specCharInSQL(selloutdnum);
            if (selloutdnum.equals(""))
                strSelloutdnum = "";
            else
                strSelloutdnum = " and isnull(ch.c_selloutdnum,'') like '%" + selloutdnum + "%' ";

            /**
              * get wahnum
              */
            if (wahnum == null)
                wahnum = "";
            else
                wahnum = wahnum.trim();
            wahnum = Utils.pasteStr(wahnum);
            wahnum = Utils.specCharInSQL(wahnum);
            if (wahnum.equals(""))
                strWahnum = "";
            else
                strWahnum = " and (isnull(ch.c_wahnum,'')='" +
                            wahnum + "') ";

            /**
             * get contractnum
             */
            if (contractnum == null)
                contractnum = "";
            else
                contractnum = contractnum.trim();
            contractnum = Utils.pasteStr(contractnum);
            contractnum = Utils.specCharInSQL(contractnum);
            if (contractnum.equals(""))
                strContractnum = "";
            else
                strContractnum = " and isnull(ch.c_contractnum,'') like '%" +
                                 contractnum + "%' ";
            /**
             * get operator
             */
            if (operator == null)
                operator = "";
            else
                operator = operator.trim();
            operator = Utils.pasteStr(operator);
            operator = Utils.specCharInSQL(operator);
            if (!operator.equals(""))
                strOperator = " and isnull(ch.c_operator,'')='" + operator + "' ";
            /**
             * get gesnum
             */
            if (gesnum == null)
                gesnum = "";
            else
                gesnum = gesnum.trim();
            gesnum = Utils.pasteStr(gesnum);
            gesnum = Utils.specCharInSQL(gesnum);
            if (gesnum.equals(""))
                strGesnum = "";
            else
                strGesnum = " and isnull(ch.c_gesnum,'') in (select gs.c_gesnum from "+
                        "tba_gescod as gs where gs."+
                            "c_gesnam like '%" + gesnum+"%') ";
            /**
             * get recmrk
             */
            if (recmrk == null)
                recmrk = "";
            else
                recmrk = recmrk.trim();
            recmrk = Utils.pasteStr(recmrk);
            recmrk = Utils.specCharInSQL(recmrk);
            if (recmrk.equals(""))
               strRecmrk = "";
            else
                strRecmrk = " and isnull(ch.c_recmrk,'')='" + recmrk +
                            "' ";
            /**
                 * get name of goods
                 */
            if (goods == null)
                goods = "";
            else
                goods = goods.trim();
            goods = Utils.pasteStr(goods);
            goods = Utils.specCharInSQL(goods);
            if (goods.equals("")) {
                // outer join: keep headers without detail rows
                strGoods = " and ch.c_selloutdnum *= isnull(cd.c_selloutdnum,'')";

            }
            else
                strGoods = " and ch.c_selloutdnum = isnull(cd."
                        +"c_selloutdnum,'') and " +
                           "(lower(isnull(cd.c_goonam,'')) like lower('%" + goods + "%') " +
                           " or lower(isnull(cd.c_goonum,'')) like lower('%" + goods + "%') " +
                           " or lower(isnull(cd.c_standard,'')) like lower('%" + goods + "%')) ";

            strSql = "select ch.c_selloutdnum,"
                     + "substring(ch.c_operatdate,1,10),"
                     + "ch.c_operator,"
                     + "(select s.c_stfnam"
                     + " from ta_stfcod as s"
                     + " where s.c_stfnum = ch.c_operator"
                     + ") as operatorman,"
                    //验收日期
                     + "substring(ch.c_issdat,1,10),"
                     //状态
                     + "ch.c_status,"
                     //备注
                     + "ch.c_remark,"
                     //合同编码
                     + "ch.c_contractnum,"
                     //分管领导
                     + "ch.c_wahman,"
                     //仓库
                     + "ch.c_wahnum,"
                     + "(select wt.c_wahnam from "
                     + "tba_wahset as wt"
                     + " where ch.c_wahnum = wt.c_wahnum) as wahnam,"
                    //经手人
                    + "ch.c_stfnam,"
                     //客户
                    + "(select gs.c_gesnam from "
                    + "tba_gescod as gs"
                    + " where gs.c_gesnum = ch.c_gesnum"
                    + ") as c_gesnam,"
                    + "ch.c_gesnum,"
                    //商品名称
                    + "cd.c_goonum,"
                    + "cd.c_goonam,"
                    + "cd.c_standard,"
                    + "cd.c_unit,"
                    + "cd.c_qty,"
                    + "cd.c_remark,"
                    + "cd.c_amt,"
                    + "cd.c_price,"
                    + "cd.c_fittflg,"
                    + "ch.c_balaamt,"
                    + "ch.c_balastatus,"
                    + "cd.c_disqty"
                    + "  from DBA.tbs_selloutdepoth as ch , "
                    + "DBA.tbs_selloutdepotd as cd"
                    + " where ch.c_issdat"
                    + " between '" + tbdate + "' and '" + tedate + "' "
                    + strSelloutdnum
                    + strOperator
                    + strGesnum
                    + strWahnum
                    + strGoods
                    + strstfinfo
                    + strContractnum
                    + strRecmrk
                    + "order by ch."
                    + "c_operatdate"
                    + " desc , "
                    + "ch."
                    + "c_selloutdnum"
                    + " desc";
            al_Tmp = dbManipulation.execSQL(strSql,26);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it.next();

                if (count >= pageCount * (pageIndex - 1) &&
                    count < pageCount * pageIndex) {
                    //销售单编号
                    if (al_Tmp2.get(0) == null)
                        reselloutdnum = "";
                    else
                        reselloutdnum = al_Tmp2.get(0).toString().trim();
                    //日期
                    if (al_Tmp2.get(1) == null
                        || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
                        reoperatdate = "";
                    else
                        reoperatdate = al_Tmp2.get(1).toString().trim();
                    //操作员
                    if (al_Tmp2.get(3) == null)
                        reoperatornam = "";
                    else
                        reoperatornam = al_Tmp2.get(3).toString().trim();
                    //发货日期
                    if (al_Tmp2.get(4) == null
                        || al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
                        reissdat = "";
                    else
                        reissdat = al_Tmp2.get(4).toString().trim();
                     //状态
                    if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("")){
                    	restatus = "录入";
                    }else{
                    	switch(Integer.parseInt(al_Tmp2.get(5).toString().trim())){
                    		case 0: restatus = "作废";
                    				break;
                    		case 1: restatus = "录入";
                    				break;
                    		case 2: restatus = "确认";
                    				break;
                			default: restatus = "录入";
                					 break;
                    	}
                    }
                	//备注
                    if (al_Tmp2.get(6) == null)
                        reremark = "";
                    else
                        reremark = al_Tmp2.get(6).toString().trim();
                    //合同编号
                    if (al_Tmp2.get(7) == null)
                        recontractnum = "";
                    else
                        recontractnum = al_Tmp2.get(7).toString().trim();
                    //分管领导
                     if (al_Tmp2.get(8) == null)
                        rewahman = "";
                    else
                        rewahman = al_Tmp2.get(8).toString().trim();
                    //仓库编号
                    if (al_Tmp2.get(9) == null)
                        rewahnum = "";
                    else
                        rewahnum = al_Tmp2.get(9).toString().trim();
                    //仓库名称
                    if (al_Tmp2.get(10) == null)
                        rewahnam = "";
                    else
                        rewahnam = al_Tmp2.get(10).toString().trim();
                    //操作员名称
                    if (al_Tmp2.get(11) == null)
                        restfnam = "";
                    else
                        restfnam = al_Tmp2.get(11).toString().trim();
                    //客户名称
                    if (al_Tmp2.get(12) == null)
                        regesnam = "";
                    else
                        regesnam = al_Tmp2.get(12).toString().trim();
                    //客户编号
                    if (al_Tmp2.get(13) == null)
                        regesnum = "";
                    else
                        regesnum = al_Tmp2.get(13).toString().trim();
                    //商品编号
                    if (al_Tmp2.get(14) == null)
                        goonum = "";
                    else
                        goonum = al_Tmp2.get(14).toString().trim();
                    //商品名称
                    if (al_Tmp2.get(15) == null)
                        goonam = "";
                    else
                        goonam = al_Tmp2.get(15).toString().trim();
                    //规格
                    if (al_Tmp2.get(16) == null)
                        standard = "";
                    else
                        standard = al_Tmp2.get(16).toString().trim();
                    // 单位
                    if (al_Tmp2.get(17) == null)
                        unit = "";
                    else
                        unit = al_Tmp2.get(17).toString().trim();
                    //数量
                    if (al_Tmp2.get(18) == null)
                        qty = "";
                    else
                        qty = al_Tmp2.get(18).toString().trim();
                    //备注
                    if (al_Tmp2.get(19) == null)
                        remark = "";
                    else
                        remark = al_Tmp2.get(19).toString().trim();
                    //金额
                    if (al_Tmp2.get(20) == null)
                        amt = "";
                    else
                        amt = al_Tmp2.get(20).toString().trim();
                    //单价
                    if (al_Tmp2.get(21) == null)
                        price = "";
                    else
                        price = al_Tmp2.get(21).toString().trim();
                    //配件
                    if (al_Tmp2.get(22) == null)
                        fittflg = "";
                    else
                        fittflg = al_Tmp2.get(22).toString().trim();
                    if(fittflg.equals("Y")){
                        fittflg = "缺少的配件";
                      }else{
                        fittflg = "";
                      }
                    //剩余款
                    if (al_Tmp2.get(23) == null)
                        balaamt = "";
                    else
                        balaamt = al_Tmp2.get(23).toString().trim();
                    if (balaamt.equals(""))
                        balaamt = amt;
                    //余额状况，未收款，部分收款，货款收清
                    if(al_Tmp2.get(24) == null || al_Tmp2.get(24).toString().trim().equals("")){
                    	balastatus = "未回款";
                    }else{
                    	switch(Integer.parseInt(al_Tmp2.get(24).toString().trim())){
                    		case 0:balastatus = "未回款";
                    		       break;
                    		case 1:balastatus = "部分回款";
                    		       break;
                    		case 2:balastatus = "已回款";
                    		       break;
                            default: balastatus = "未回款";
                                     break;
                    	}
                    }
                    //已发货数量
                     if (al_Tmp2.get(25) == null)
                        disqty = "";
                    else
                        disqty = al_Tmp2.get(25).toString().trim();
                    al.add(reselloutdnum);
                    al.add(reoperatdate);
                    al.add(reoperatornam);
                    al.add(reissdat);
                    al.add(restatus);
                    al.add(reremark);
                    al.add(recontractnum);
                    al.add(rewahman);
                    al.add(rewahnum);
                    al.add(rewahnam);
                    al.add(restfnam);
                    al.add(regesnam);
                    al.add(regesnum);
                    al.add(goonum);
                    al.add(goonam);
                    al.add(standard);
                    al.add(unit);
                    al.add(qty);
                    al.add(remark);
                    al.add(amt);
                    al.add(price);
                    al.add(fittflg);
                    al.add(balaamt);
                    al.add(balastatus);
                    al.add(disqty);
                    arraylist.add(al);
                }

                count++;
            }
            hm.put("Record", arraylist);
            return hm;
        }
        catch (Exception ex) {
           log.writeLog("ERROR", "", "", "SelloutdepotBean", "searchAllSelloutdepot",
    			"SelloutdepotBean--->searchAllSelloutdepot():异常--->strSql=" + strSql);
           throw new EJBException(ex.getMessage());
        }
        finally {
            try {
                dbManipulation.disConnect();
            }
            catch (Exception e) {
                System.out.println("SelloutdepotBean-->searchAllSelloutdepot():关闭数据库失败" + e.getMessage());
            }
        }
    }
	
	
/*-----------------------------------------------------------实现带有分页功能的查询销售出库单条件(用于收款)---------------------------------------*/

	/**
	 * 查询出所有对应的销售出库单记录<br/>
	 * 用于收款<br/>
	 * 返回hashMap<String,Object>对象
	 * 查询条件包括销售出库单编号,查询日期范围,操作人员,客户,recmrk<br/>
	 * 
	 */
	public HashMap searchSelloutforPay(String selloutdnum,String bdate,String edate,String operator,String gesnum,String recmrk,int pageCount,int pageIndex){

		DBManipulation1 dbManipulation = null;
		
		HashMap hm = null;
		
		ArrayList al_Tmp = new ArrayList();
		
		ArrayList al_Tmp2 = new ArrayList();
		
		ArrayList arraylist = new ArrayList();
		
		ArrayList al = null;
				
		String tbdate = "";
		
		String tedate = "";
		
		int byear = 0;
		
		int eyear = 0;
		
		String strSql = "";
		
		int count = 0;
		
		//返回sql语句中的相应条件的值
		String strSelloutdnum = "";
    	
	    String strOperator = "";
	    
	    String strGesnum = "";
	       
	    String strRecmrk = "";
		
		//根据查询结果返回的变量
		String recontractnum = "";//合同号
		
		String regesnum = "";//客户ID
		
		String reissdat = "";//出库日期
		
		String reselloutdnum = "";//销售出库单编号
		
		String regesnam = "";//客户名称
		
		String amt = "";//金额
		
		double damt = 0;
		
		String balaamt = "";//结算金额
		
		double dbalaamt = 0;
		
		String unbalaamt = "";//未结算金额
		
		double dunbalaamt = 0;
		
		try{
			hm = new HashMap();
			
			dbManipulation = new DBManipulation1("usr");
		
			String datetime1 = "";
		
			String datetimebefor = "";
		
			//若查询开始及结束日期未选，则查询最近30天的单据
			if("B".equals(bdate) || "E".equals(edate)){
				Date date = new Date(); 
			
			    Timestamp timestamp = new Timestamp(date.getTime()); 
				
				datetime1 = timestamp.toString(); 
				
			    datetime1 = datetime1.substring(0,10);
			
			    long end = date.getTime();
			
			    long start = (long)2592000000L;
			
			    Date dates = new Date(end-start);
			
			    SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
			
			    datetimebefor = ffs.format(dates);
				
			    bdate = datetimebefor;
		    
			    edate = datetime1;
		
		    }
		
			//开始日期
			if(bdate==null || bdate.equals("")){
			
				tbdate = "1900-01-01";
			
			}else{
			
				byear = Integer.parseInt(bdate.trim().substring(0,4));
			
				if((byear%4==0 && byear%100!=0)||byear%400==0){
				
					System.out.println("SelloutdepotBean:searchAllSelloutdepot()-->提示:你输入的开始日期是润年,2月份是29天!"); 
				
				}else if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29")){
				
					bdate=bdate.trim().substring(0,8).trim()+"28";
				
				}
				
				tbdate = Utils.specCharInSQL(bdate.trim());
			
			}
			
		    //结束日期
			if(edate==null || edate.equals("")){
			
				tedate = "3000-01-01";
			
			}else{
			
				eyear = Integer.parseInt(edate.trim().substring(0,4));
			
				if((eyear%4==0 && eyear%100!=0)||eyear%400==0){
				
					System.out.println("SelloutdepotBean:searchAllSelloutdepot()-->提示:你输入的结束日期是润年,2月份是29天!"); 
			
			    }else if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29")){
				
					edate=edate.trim().substring(0,8).trim()+"28";
				
				}
				
				tedate = Utils.specCharInSQL(edate.trim());
			
		    }
		
		    //单据编号
			if(selloutdnum==null){
			
				selloutdnum = "";
			
		    }else{
		    
		    	selloutdnum = selloutdnum.trim();
		    
		    }
			
			selloutdnum = Utils.pasteStr(selloutdnum);
			
			selloutdnum = Utils.specCharInSQL(selloutdnum);
			
			if (selloutdnum.equals("")){ 
			
				strSelloutdnum = "";
			
			}else{
			
				strSelloutdnum = " and isnull(ch.c_selloutdnum,'') like '%"+selloutdnum+"%' ";
	    	
		    }
		    
			//操作人员ID
		    if(operator==null){
		    
		    	operator = "";
		    
		    }else{
		    
		    	operator = operator.trim();
		    
		    }
			
			operator = Utils.pasteStr(operator);
			
			operator = Utils.specCharInSQL(operator);
			
			if (operator.equals("")){ 
			
				strOperator = "";
			
			}else{
			
				strOperator = " and isnull(ch.c_operator,'')='"+operator+"' ";
	    	
		    }
			//客户名称
		    if(gesnum==null){
		    
		    	gesnum = "";
		    
		    }else{
		    
		    	gesnum = gesnum.trim();
		    
		    }
			
			gesnum = Utils.pasteStr(gesnum);
			
			gesnum = Utils.specCharInSQL(gesnum);
			
			if (gesnum.equals("")){ 
			
				strGesnum = "";
			
			}else{
			
				strGesnum = " and isnull(ch.c_gesnum,'') in (select gs.c_gesnum from tba_gescod as gs where gs.c_gesnam like '%"+gesnum+"%') ";
	    	
		    } 
			
			//单据状态
		    if(recmrk==null){
		    	recmrk = "";
		    }else{
		    	recmrk = recmrk.trim();
		    }
			
			recmrk = Utils.pasteStr(recmrk);
			recmrk = Utils.specCharInSQL(recmrk);
			
			if (recmrk.equals("")){ 
				strRecmrk = "";
			}else{
				//排除c_balastatus为2的单据，只查c_status为2的单据
				strRecmrk = " and isnull(ch.c_recmrk,'')='"+recmrk+"' and isnull(ch.c_balastatus,'') <> '2' and ch.c_status = '2'";
	    	
		    } 
			strSql = "select ch.c_selloutdnum,"+				//0
			   "substring(ch.c_operatdate,1,10),"+		//1
			   "ch.c_operator,"+				//2
			   "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"+	//3
			   "substring(ch.c_issdat,1,10),"+				//4
			   "ch.c_contractnum,"+					//5
			   "(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_gesnam,"+		//6
			   "ch.c_gesnum,"+						//7
			   "ch.c_amt,"+						//8
			   "ch.c_balaamt "+				//9
			   "from DBA.tbs_selloutdepoth as ch "+
			   "where ch.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+
			   strSelloutdnum+
			   strOperator+
			   strGesnum+
			   strRecmrk+
			   " order by ch.c_operatdate desc , ch.c_selloutdnum desc";
			
			al_Tmp = dbManipulation.execSQL(strSql,10);
			
			Iterator it = al_Tmp.iterator();
			
			while(it.hasNext()){
			
				al = new ArrayList();
				
				al_Tmp2 = (ArrayList)it.next();
				
				if(count>=(pageCount*(pageIndex-1)) && count<(pageCount*pageIndex))
				{
					if(al_Tmp2.get(0) ==null){	
						reselloutdnum = "";
					}else{
					
						reselloutdnum = al_Tmp2.get(0).toString().trim();
					
					}
					
					if(al_Tmp2.get(4) ==null || al_Tmp2.get(4).toString().trim().equals("1900-01-01")){
						reissdat = "";
					}else{
					
						reissdat = al_Tmp2.get(4).toString().trim();
					
					}
					
					if(al_Tmp2.get(5) ==null){
					
						recontractnum = "";
	    				
					}else{
					
						recontractnum = al_Tmp2.get(5).toString().trim();
					
					}

				    if(al_Tmp2.get(6) ==null){
					
						regesnam = "";
	    				
					}else{
					
						regesnam = al_Tmp2.get(6).toString().trim();
					
					}
					
					if(al_Tmp2.get(7) ==null){
					
						regesnum = "";
	    				
					}else{
					
						regesnum = al_Tmp2.get(7).toString().trim();
					
					}
					
					if(al_Tmp2.get(8) ==null || al_Tmp2.get(8).equals("")){
					
						amt = "0";
	    				
					}else{
					
						amt = al_Tmp2.get(8).toString().trim();
					
					}
					damt = Double.parseDouble(amt);
					
					if(al_Tmp2.get(9) ==null || al_Tmp2.get(9).equals("")){
					
						balaamt = "0";
	    				
					}else{
					
						balaamt = al_Tmp2.get(9).toString().trim();
					
					}
					dbalaamt = Double.parseDouble(balaamt);
					
					dunbalaamt = damt - dbalaamt;
					unbalaamt = String.valueOf(dunbalaamt);
					
					al.add(reselloutdnum);
					al.add(reissdat);
					al.add(recontractnum);
					al.add(regesnam);
					al.add(regesnum);
					al.add(amt);
					al.add(unbalaamt);
					arraylist.add(al);  
				}
				
				count++;
			
			}
			
			hm.put("Record",arraylist);
			
		}catch(Exception ex){
		
			log.writeLog("ERROR","","","SelloutdepotBean","searchSelloutforPay","SelloutdepotBean--->searchSelloutforPay():异常--->strSql="+strSql);
		
			throw new EJBException(ex.getMessage());
		
		}
		finally{
		
			try{
			
				dbManipulation.disConnect();
			
			}catch(Exception e){
			
				System.out.println("SelloutdepotBean-->searchSelloutforPay():关闭数据库失败"+e.getMessage());
			
			}
		
		}

		return hm; 
	
	}
	
/*------------------------------------------------------------------和库存联动的方法-----------------------------------------------------------*/

	
/**
 * 单据被审核后,与库存发生联动，修改库存信息<br>
 * 返回boolean类型值
 */
public boolean updSellOutForStock(String wahnum,Vector seldepotd,String recmrk){
		
	selloutdepotdBean seldepotdbean = null;
	
	String goonum = "";    //商品编号
	
	String qty = "";       //数量
	
	String amt = "";	   //金额
	
	String price = "";	   //商品价格
	
	String remark = "";	   //备注
	
	String disqty = "";	   //快递在途数量
	
	boolean updflg = false;
	
	if (wahnum == null){
	
		wahnum = "";
	
	}else{
	
		wahnum = wahnum.trim();
	
	}
	
	if(recmrk == null){
	        
		recmrk = "";
	
	}else{
	
		recmrk = recmrk.trim();
	
	}
	
	try{ 
		
		if(seldepotd != null){
		
			for(int i=0;i<seldepotd.size();i++){
		
				seldepotdbean = new selloutdepotdBean();	
			
				seldepotdbean = (selloutdepotdBean)seldepotd.get(i);
				
				goonum = seldepotdbean.getGoonum();
				qty = seldepotdbean.getQty();
				remark = seldepotdbean.getRemark();
				amt = seldepotdbean.getAmt();
				price = seldepotdbean.getPrice();
				disqty = seldepotdbean.getDisqty();
				
		    	if(goonum == null){
		    	
		    		goonum = "";
		    	
		    	}else{
		    		
		    		goonum = goonum.trim();
		    	}
		    	
		    	if(qty == null || qty.equals("")){
		    	
		    		qty = "0";
		    	
		    	}else{
		    		
		    		qty = qty.trim();
		    	}
		    	
		    	if(remark == null){
		    	
		    		remark = "";
		    	
		    	}else{
		    		
		    		remark = remark.trim();
		    	}
		    	
		    	if(amt == null || amt.equals("")){
		    	
		    		amt = "0";
		    	
		    	}else{
		    	
		    		amt = amt.trim();
		    	
		    	}
		    	
		    	if(price == null || price.equals("")){
		    	
		    		price = "0";
		    	
		    	}else{
		    		
		    		price = price.trim();
		    	}
		    	
		    	if(disqty == null || disqty.equals("")){
		    	
		    		disqty = "0";
		    	
		    	}else{
		    	
		    		disqty = disqty.trim();
		    	
		    	}
		    	
		    	/**
				 * renewalStock用来更新库存信息
				 * wahnum为仓库编号
				 * goonum为商品编号
				 */
				updflg =  stock.renewalStock(wahnum, goonum, "", qty, price, amt,remark,recmrk,disqty) && (i == 0 || updflg);
			
			}
		
	    }
	
	}catch(Exception ex){ 
	
		
		log.writeLog("ERROR","","","CoordOutstockBean","updCoordOutStockForStock","CoordOutstockBean--->updCoordOutStockForStock():异常"+ex.getMessage());
	
		throw new EJBException(ex.getMessage());
	
    }
	
	return updflg;
	
}


/***
* 与库存联动，nogoods中的商品(不占用库存商品)以负数更新库存
*/
public boolean updSellOutForStock(String wahnum, Vector seldepotd, String recmrk, String[] nogoods){
	
	selloutdepotdBean seldepotdbean = null;
	
	String goonum = "";    //商品编号
	
	String qty = "";       //数量
	
	String amt = "";	   //金额
	
	String price = "";	   //商品价格
	
	String remark = "";	   //备注
	
	String disqty = "";	   //快递在途数量
	
	boolean updflg = false;
	
	if (wahnum == null){
	
		wahnum = "";
	
	}else{
	
		wahnum = wahnum.trim();
	
	}
	
	if(recmrk == null){
	        
		recmrk = "";
	
	}else{
	
		recmrk = recmrk.trim();
	
	}
	
	try{ 
		
		if(seldepotd != null){
		
			for(int i=0;i<seldepotd.size();i++){
		
				seldepotdbean = new selloutdepotdBean();	
			
				seldepotdbean = (selloutdepotdBean)seldepotd.get(i);
				
				goonum = seldepotdbean.getGoonum();
				qty = seldepotdbean.getQty();
				remark = seldepotdbean.getRemark();
				amt = seldepotdbean.getAmt();
				price = seldepotdbean.getPrice();
				disqty = seldepotdbean.getDisqty();
				
		    	if(goonum == null){
		    	
		    		goonum = "";
		    	
		    	}else{
		    		
		    		goonum = goonum.trim();
		    	}
		    	
		    	if(qty == null || qty.equals("")){
		    	
		    		qty = "0";
		    	
		    	}else{
		    		
		    		qty = qty.trim();
		    	}
		    	
		    	if(remark == null){
		    	
		    		remark = "";
		    	
		    	}else{
		    		
		    		remark = remark.trim();
		    	}
		    	
		    	if(amt == null || amt.equals("")){
		    	
		    		amt = "0";
		    	
		    	}else{
		    	
		    		amt = amt.trim();
		    	
		    	}
		    	
		    	if(price == null || price.equals("")){
		    	
		    		price = "0";
		    	
		    	}else{
		    		
		    		price = price.trim();
		    	}
		    	
		    	if(disqty == null || disqty.equals("")){
		    	
		    		disqty = "0";
		    	
		    	}else{
		    	
		    		disqty = disqty.trim();
		    	
		    	}
		    	//加一层货物过滤，是否是属于不占用库存的货物
		    	
		    	for(int j=0;j<nogoods.length;j++){
		    		if(!goonum.equals(nogoods[j]))
		    			continue;
		    		
		    		if(!qty.equals("0"))
		    			qty="-" + qty;
		    		if(!amt.equals("0"))
		    			amt="-"+amt;
		    		if(!disqty.equals("0"))
		    			disqty = "-" + disqty;
		    		break;
				}
		    	/**
				 * renewalStock用来更新库存信息
				 * wahnum为仓库编号
				 * goonum为商品编号
				 */
				updflg =  stock.renewalStock(wahnum, goonum, "", qty, price, amt,remark,recmrk,disqty) && (i == 0 || updflg);
			
			}
		
	    }
	
	}catch(Exception ex){ 
	
		
		log.writeLog("ERROR","","","CoordOutstockBean","updCoordOutStockForStock","CoordOutstockBean--->updCoordOutStockForStock():异常"+ex.getMessage());
	
		throw new EJBException(ex.getMessage());
	
    }
	
	return updflg;
	
}


	
/*----------------------------------用于打印单据调用的销售出库单编号,操作日期,操作人员,出库日期,单据状态,备注,合同号,仓库人员,仓库编号,仓库名称--------------------------
	   --------------------------------发货人,客户,客户编号,联系人,客户地址,客户电话,货币单位,业务员------------------
	-------------------------------------------------------------------------------------------------------------------------------------------------------------*/

/**
 * 打印某条销售出库单<br>
 * return HashMap对象
 */
 public HashMap getOneSelloutdepothprint(String selloutdnum,String recmrk){
        
	    /**
		 * dbManipulation为DBManipulation1的实例化对象<br/>
		 * 执行查询语句，返回结果集
		 */
		DBManipulation1 dbManipulation = null;
		
		//seldepoth为selloutdepothBean的实例化对象
		selloutdepothBean seldepoth = null;
		
		HashMap hm = new HashMap();
		
		String strcolumns = "";
		
		ArrayList al_Tmp = new ArrayList();
		
		ArrayList al_Tmp2 = new ArrayList();
		
		ArrayList al = null;
		
		String strSql = "";
		
		//打印单据内容所需变量
		String contractnum = "";	    //合同号
		
		String gesnum = "";     //客户编号
		
		String issdat = "";	    //出库日期
			
		String stfnam = "";		    //发货人
				
		String wahman = "";	        //仓库人员
		
		String wahnum = "";         //仓库编号
		
		String operator = "";	    //操作人员编号
		
		String remark = "";		    //备注
		
		String operatdate = "";	    //操作日期
		
		String stroperator = "";   //操作人员名称
		
		String strwahnam = "";     //仓库名称 

        String strstatus = "";	   //单据状态
		
		String strgesnam = "";	   //客户
		
		String conman = "";		   //联系人
		
		String add = "";           //客户地址
        
		String contel = "";	       //客户电话
		
		String cursys = "";        //货币单位
	     
		String salesperson = "";   //业务员

	    try{
		
		    dbManipulation = new DBManipulation1("usr");
		
		    seldepoth = new selloutdepothBean();
		    
		    if(selloutdnum==null){
			
		    	selloutdnum = "";
			
		    }else{
		    
		    	selloutdnum = selloutdnum.trim();
		    
		    }
		    
		    selloutdnum = Utils.pasteStr(selloutdnum);
		    
		    selloutdnum = Utils.specCharInSQL(selloutdnum);
		    
		    if(recmrk != null){
		    
		    	recmrk = Utils.specCharInSQL(recmrk);
		    
		    }
	    
		    strSql = "select ch.c_selloutdnum,"+					//0
		               "substring(ch.c_operatdate,1,10),"+			//1
		               "ch.c_operator,"+					//2
		               "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"+	//3
		               "substring(ch.c_issdat,1,10),"+				//4
		               "ch.c_status,"+						//5
		               "ch.c_remark,"+						//6
		               "ch.c_contractnum,"+					//7
		               "ch.c_wahman,"+						//8
		               "ch.c_wahnum,"+						//9
		               "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"+//10
		  		       "ch.c_stfnam,"+						//11
		  		       "(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_gesnam,"+	//12
		  		       "ch.c_gesnum, "+						//13
		  		       "(select gs.c_conman from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_conman,"+	//14
		  		       "(select gs.c_add from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_add,"+		//15
		  		       "(select gs.c_contel from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_contel,"+ //16
				       "ch.c_cursys,"+							//17
		  		       "ch.c_salesperson "+							//18
				       "from DBA.tbs_selloutdepoth as ch "+
				       "where isnull(ch.c_selloutdnum,'')='"+selloutdnum+"' and ch.c_recmrk = '"+recmrk+"'";
	       
	 
		    al_Tmp = dbManipulation.execSQL(strSql,19); 
		    
		    al = new ArrayList();
		    
		    Iterator it = al_Tmp.iterator();
		    
		    if(it.hasNext()){
	 
	      	
	               al_Tmp2 = (ArrayList)it.next();
	               
	               if(al_Tmp2.get(1) ==null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")){
	               
	          	       operatdate = "";
	               
	               }else{
	          	       operatdate = al_Tmp2.get(1).toString().trim();
	               } 
	 		    
	 		       if(al_Tmp2.get(2) ==null){
	 			
	          	       operator = "";
	          		        
	               }else{
	   			
	          	       operator = al_Tmp2.get(2).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(3) ==null){
	       			
	          	       stroperator = "";
	          		        
	               }else{
	   			
	          	       stroperator = al_Tmp2.get(3).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(4) ==null || al_Tmp2.get(4).toString().trim().equals("1900-01-01")){
	               
	          		   issdat = "";
	               
	               }else{
	           
	          		   issdat = al_Tmp2.get(4).toString().trim();
	               } 
	   		       
	 		       if(al_Tmp2.get(5) ==null){
	 			
	          		   strstatus = "";
	          		        
	               }else{
	   			
	          		   strstatus = al_Tmp2.get(5).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(6) ==null){
	        			
	          	       remark = "";
	          		        
	               }else{
	   			
	          	       remark = al_Tmp2.get(6).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(7) ==null){
	        			
	          	       contractnum = "";
	          		        
	               }else{
	   			
	          	       contractnum = al_Tmp2.get(7).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(8) ==null){
	     			
	          		  wahman = "";
	          		        
	               }else{
	   			
	          		  wahman = al_Tmp2.get(8).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(9) ==null){
	       			
	          		  wahnum = "";
	          		        
	               }else{
	   			
	          		  wahnum = al_Tmp2.get(9).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(10) ==null){
	        			
		          		 strwahnam = "";
		          		        
	               }else{
		   			
		          		 strwahnam = al_Tmp2.get(10).toString().trim();
		               
	               }
	               
	               if(al_Tmp2.get(11) ==null){
					       
		          		 stfnam = "";
		          		        
	               }else{
		   			
		          		 stfnam = al_Tmp2.get(11).toString().trim();
		               
	               }
	               
	               if(al_Tmp2.get(12) ==null){
		        			
		          		strgesnam = "";
		          		        
	               }else{
		   			
		          		strgesnam = al_Tmp2.get(12).toString().trim();
		               
	               }
	               
	               if(al_Tmp2.get(13) ==null){
			       
		          		gesnum = "";
		          		        
	               }else{
		   			
		          		gesnum = al_Tmp2.get(13).toString().trim();
		               
	               }
	               
	               if(al_Tmp2.get(14) ==null){
		        			
		          		conman = "";
		          		        
	               }else{
		   			
		          		conman = al_Tmp2.get(14).toString().trim();
		               
	               }
	       	       
	               if(al_Tmp2.get(15) ==null){
		 			
		          		add = "";
		          		        
	               }else{
		   			
		          		add = al_Tmp2.get(15).toString().trim();
		               
	               }
	    	       
	               if(al_Tmp2.get(16) ==null){
		        			
		          		contel = "";
		          		        
	               }else{
		   			
		          		contel = al_Tmp2.get(16).toString().trim();
		               
	               }
			     
	               if(al_Tmp2.get(17) ==null){
		        			
		          		cursys = "";
		          		        
	               }else{
		   			
		          		cursys = al_Tmp2.get(17).toString().trim();
		               
	               }
	               if(al_Tmp2.get(18) ==null){
		      			
		          		salesperson = "";
		          		        
	               }else{
		   			
		          		salesperson = al_Tmp2.get(18).toString().trim();
		               
	               }		   
			     
	               al.add(selloutdnum);    //0单据编号
	               al.add(operatdate);		  //1操作日期
	               al.add(operator);		  //2操作人员编号
	               al.add(stroperator);		  //3操作人员
	               al.add(issdat);	          //4出库日期
	               al.add(strstatus);         //5单据状态
	               al.add(remark);		      //6备注 
	               al.add(contractnum);	      //7合同号
	               al.add(wahman);            //8仓库人员
			       al.add(wahnum);	          //9仓库编号
	               al.add(strwahnam);		  //10仓库名称
	               al.add(stfnam);	          //11发货人
	               al.add(strgesnam);		  //12客户名称
			       al.add(gesnum);	          //13客户编号
	               al.add(conman);		      //14联系人
	               al.add(add);	              //15客户地址
			       al.add(contel);	          //16客户电话
			       al.add(cursys);         //17货币单位
			       al.add(salesperson);      //18业务员
			       
		    }
		   
		    strcolumns = "selloutdnum,operatdate,operator,stroperator,issdat,strstatus,remark,contractnum,wahman,wahnum,strwahnam,stfnam,strgesnam,gesnum,conman,add,contel,cursys,salesperson";
		   
		    hm.put("Record",al);
            hm.put("columns",strcolumns);
        
        }catch(Exception ex){

      	    log.writeLog("ERROR","","","SelloutdepotBean","getOneSelloutdepothprint","SelloutdepotBean--->getOneSelloutdepothprint():异常--->strSql="+strSql);
       
      	    throw new EJBException(ex.getMessage());
       
        }
        finally{
        
        	try{
        	
        		dbManipulation.disConnect();
        	
        	}catch(Exception e){
        	
        		System.out.println("SelloutdepotBean-->getOneSelloutdepothprint():关闭数据库失败"+e.getMessage());
        	
        	}
        
        }

        return hm; 
    
    }

	public HashMap getOneSellindepothprint(String selloutdnum, String recmrk) {
		DBManipulation1 dbManipulation = null;
		selloutdepothBean seldepoth = null;
		HashMap hm = new HashMap();
		String strcolumns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al = new ArrayList();
		String strSql = "";
		String contractnum = "";
		String gesnum = "";// 单位编码
		String issdat = "";
		String stfnam = "";
		String wahman = "";
		String wahnum = "";
		String operator = "";
		String remark = "";
		String operatdate = "";
		String stroperator = "";
		String strwahnam = "";
		String strstatus = "";
		String strgesnam = "";// 单位名称
		String conman = "";// 联系人
		String add = "";// 地址
		String contel = "";// 电话
		String rectype = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			seldepoth = new selloutdepothBean();
			if (selloutdnum == null) {
				selloutdnum = "";
			} else {
				selloutdnum = selloutdnum.trim();
			}
			selloutdnum = Utils.pasteStr(selloutdnum);
			if (recmrk != null) {
				recmrk = Utils.pasteStr(recmrk);
			}
			strSql = "select ch.c_selloutdnum,"
					+ "substring(ch.c_operatdate,1,10),"
					+ "ch.c_operator,"
					+ "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"
					+ "substring(ch.c_issdat,1,10),ch.c_status,ch.c_remark,ch.c_contractnum,ch.c_wahman,ch.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,ch.c_stfnam,"
					+ "(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_gesnam,"
					+ "ch.c_gesnum, "
					+ "(select gs.c_conman from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_conman,"
					+ "(select gs.c_add from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_add,"
					+ "(select gs.c_contel from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_contel,"
					+ "ch.c_rectype "
					+ " from DBA.tbs_selloutdepoth as ch where isnull(ch.c_selloutdnum,'')='"
					+ selloutdnum + "' and ch.c_recmrk = '" + recmrk + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 18);
			al = new ArrayList();

			// only the first head record is used
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(1) != null
						&& !al_Tmp2.get(1).toString().trim().equals(
								"1900-01-01")) {
					operatdate = al_Tmp2.get(1).toString().trim();
				} else {
					operatdate = "";
				}
				if (al_Tmp2.get(2) == null) {
					operator = "";
				} else {
					operator = al_Tmp2.get(2).toString().trim();
				}
				if (al_Tmp2.get(3) == null) {
					stroperator = "";
				} else {
					stroperator = al_Tmp2.get(3).toString().trim();
				}
				if (al_Tmp2.get(4) != null
						&& !al_Tmp2.get(4).toString().trim().equals(
								"1900-01-01")) {
					issdat = al_Tmp2.get(4).toString().trim();
				} else {
					issdat = "";
				}
				if (al_Tmp2.get(5) == null) {
					strstatus = "";
				} else {
					strstatus = al_Tmp2.get(5).toString().trim();
				}
				if (al_Tmp2.get(6) == null) {
					remark = "";
				} else {
					remark = al_Tmp2.get(6).toString().trim();
				}
				if (al_Tmp2.get(7) == null) {
					contractnum = "";
				} else {
					contractnum = al_Tmp2.get(7).toString().trim();
				}
				if (al_Tmp2.get(8) == null) {
					wahman = "";
				} else {
					wahman = al_Tmp2.get(8).toString().trim();
				}
				if (al_Tmp2.get(9) == null) {
					wahnum = "";
				} else {
					wahnum = al_Tmp2.get(9).toString().trim();
				}
				if (al_Tmp2.get(10) == null) {
					strwahnam = "";
				} else {
					strwahnam = al_Tmp2.get(10).toString().trim();
				}
				if (al_Tmp2.get(11) == null) {
					stfnam = "";
				} else {
					stfnam = al_Tmp2.get(11).toString().trim();
				}
				if (al_Tmp2.get(12) == null) {
					strgesnam = "";
				} else {
					strgesnam = al_Tmp2.get(12).toString().trim();
				}
				if (al_Tmp2.get(13) == null) {
					gesnum = "";
				} else {
					gesnum = al_Tmp2.get(13).toString().trim();
				}

				if (al_Tmp2.get(14) == null) {
					conman = "";
				} else {
					conman = al_Tmp2.get(14).toString().trim();
				}

				if (al_Tmp2.get(15) == null) {
					add = "";
				} else {
					add = al_Tmp2.get(15).toString().trim();
				}

				if (al_Tmp2.get(16) == null) {
					contel = "";
				} else {
					contel = al_Tmp2.get(16).toString().trim();
				}

				if (al_Tmp2.get(17) == null) {
					rectype = "合格品";
				} else {
					rectype = al_Tmp2.get(17).toString().trim();
					if ("E".equals(rectype)) {
						rectype = "合格品";
					} else if ("D".equals(rectype)) {
						rectype = "不合格品";
					}
				}

				al.add(selloutdnum);
				al.add(operatdate);
				al.add(operator);
				al.add(stroperator);
				al.add(issdat);
				al.add(strstatus);
				al.add(remark);
				al.add(contractnum);
				al.add(wahman);
				al.add(wahnum);
				al.add(strwahnam);
				al.add(stfnam);
				al.add(strgesnam);
				al.add(gesnum);
				al.add(conman);
				al.add(add);
				al.add(contel);
				al.add(rectype);
			}
			strcolumns = "selloutdnum,operatdate,operator,stroperator,issdat,strstatus,remark,contractnum,wahman,wahnum,strwahnam,stfnam,strgesnam,gesnum,conman,add,contel,rectype";
			hm.put("Record", al);
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SelloutdepotBean",
					"getOneSelloutdepothprint", "SelloutdepotBean--->getOneSelloutdepothprint():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SelloutdepotBean-->getOneSelloutdepothprint():关闭数据库失败"
						+ e.getMessage());
			}
		}
	}

	public HashMap getSelloutdepotdBySonprint(String selloutdnum,
			String recmrk) {
		Vector vct = null;
		selloutdepotdBean seldepotd = null;
		DBManipulation1 dbManipulation = null;
		// 打印其主表
		getOneSelloutdepothprint(selloutdnum, recmrk);
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		String d_columns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al = null;
		String strSql = "";
		int seq = 1;
		String qty = "";
		String mark = "";
		String jianshu = "";
		int jis = 0;
		double count = 0;
		if (selloutdnum == null) {
			selloutdnum = "";
		} else {
			selloutdnum = selloutdnum.trim();
		}
		selloutdnum = Utils.specialReal(selloutdnum);
		selloutdnum = Utils.pasteStr(selloutdnum);
		try {
			dbManipulation = new DBManipulation1("usr");
			if (!selloutdnum.equals("")) {
				vct = new Vector();
				strSql = "select td.c_seqno,td.c_goonum,td.c_goonam,td.c_standard,td.c_unit,td.c_otherqty as c_qty,td.c_remark,td.c_otherprice,td.c_amt,td.c_otherqty,(select isnull(g.c_ex5,-1) from tba_goocod as g where g.c_goonum = td.c_goonum) as jianshu,td.c_gesgoonum,td.c_price,td.c_ex1,td.c_ex2,td.c_ex3,td.c_ex4,td.c_ex5,td.c_ex6,td.c_fittflg,td.c_disqty,td.c_spsign,td.c_deprecrate,td.c_packsize,td.c_packunit,td.c_pcs,td.c_otherunit,td.c_pervol,td.c_grossweight,td.c_netweight,td.c_clsnum,td.c_clsnam,td.c_leavedate,td.c_shipdate, "
						+ "td.c_ex31,"
						+ "td.c_ex32,"
						+ "td.c_ex33,"
						+ "td.c_ex35,"
						+ "td.c_ex36,"
						+ "td.c_ex37,"
						+ "td.c_ex38,"
						+ "td.c_ex39,"
						+ "td.c_ex40,"
						+ "td.c_ex41,"
						+ "td.c_ex42,"
						+ "td.c_ex43,"
						+ "td.c_ex48,"
						+ "td.c_ex49,"
						+ "td.c_ex47,"
						+ "td.c_ex34,"
						+ "td.c_ex44,"
						+ "td.c_ex45,"
						+ "td.c_ex46,"
						+ "td.c_ex50,"
						+ "td.c_ex51,"
						+ "td.c_ex52,"
						+ "td.c_ex53,"
						+ "td.c_ex54,"
						+ "td.c_ex55,"
						+ "td.c_ex56,"
						+ "td.c_ex57,"
						+ "td.c_ex58,"
						+ "td.c_ex59,"
						+ "td.c_ex60,"
						+ "td.c_ex61,"
						+ "td.c_ex62,"
						+ "td.c_ex63,"
						+ "td.c_ex64,"
						+ "td.c_ex65,"
						+ "td.c_ex66,"
						+ "td.c_ex67,"
						+ "td.c_ex68,"
						+ "td.c_ex69,"
						+ "td.c_ex70,"
						+ "td.c_ex71,"
						+ "td.c_ex72,"
						+ "td.c_ex73,"
						+ "td.c_ex74,"
						+ "td.c_ex75,"
						+ "td.c_ex76,"
						+ "td.c_ex77,"
						+ "td.c_ex78,"
						+ "td.c_ex79,"
						+ "td.c_ex80,"
						+ "td.c_ex81,"
						+ "td.c_ex82,"
						+ "td.c_ex83,"
						+ "td.c_ex84,"
						+ "td.c_ex85,"
						+ "td.c_ex86,"
						+ "td.c_ex87,"
						+ "td.c_ex88,"
						+ "td.c_ex89,"
						+ "td.c_ex90"
						+ " from tbs_selloutdepotd as td where isnull(td.c_selloutdnum,'')='"
						+ selloutdnum + "'";
				al_Tmp = dbManipulation.execSQL(strSql, 94);
				for (int i = 0; i < al_Tmp.size(); i++) {
					al_Tmp2 = (ArrayList) al_Tmp.get(i);
					if (al_Tmp2.get(5) == null) {
						qty = "0";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}
					count = count + Double.parseDouble(qty);
				}
				for (Iterator it = al_Tmp.iterator(); it.hasNext();) {

					al_Tmp2 = (ArrayList) it.next();
					// quantity of the current row, used for its piece count
					if (al_Tmp2.get(5) == null) {
						qty = "0";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}
					al = new ArrayList();
					mark = "a";
					for (int i = 1; i < al_Tmp.size() / 10 + 1; i++) {
						if (seq > 10 * i) {
							mark = new Integer(i).toString();
						}
					}
					al.add(mark);
					al.add(selloutdnum);

					for (int j = 0; j < al_Tmp2.size(); j++) {

						if (j == 5 || j == 9) {
							if (al_Tmp2.get(j) == null) {
								al.add("0"); // 置0
							} else {
								al.add(al_Tmp2.get(j).toString().trim());
							}
						} else if (j == 7 || j == 8) {
							if (al_Tmp2.get(j) != null
									&& !al_Tmp2.get(j).toString().trim()
											.equals("")) {
								BigDecimal tmp = new BigDecimal(String
										.valueOf(al_Tmp2.get(j)));
								al.add(String.valueOf(tmp.doubleValue()));
							} else {
								al.add("0.00");
							}
						} else if (j == 10) {
							if (al_Tmp2.get(j) != null
									&& !al_Tmp2.get(j).toString().trim()
											.equals("")
									&& !al_Tmp2.get(j).toString().trim()
											.equals("0")) {
								jianshu = al_Tmp2.get(j).toString().trim();
							} else {
								jianshu = "-1";
							}
							if (Double.parseDouble(jianshu) == 0) {
								jianshu = "-1";
							}
							jis = (int) (Math.ceil(Double.parseDouble(qty)
									/ Double.parseDouble(jianshu)));

							if (jis < 0 || qty.equals("0")) {
								jianshu = "";
							} else {
								jianshu = new Integer(jis).toString();
							}
							al.add(jianshu);
						} else {
							al.add(al_Tmp2.get(j) == null ? "" : al_Tmp2.get(j)
									.toString().trim());
						}
					}
					al.add(new Double(count).toString());
					arraylist.add(al);
					seq++;
				}
			}
			d_columns = "seqno,goonum,goonam,standard,unit,qty,remark,price,amt,otherqty,jianshu,gesgoonum,"
					+ "c_price,ex1,ex2,ex3,ex4,ex5,ex6,fittflg,disqty,spsign,deprecrate,packsize,packunit,pcs,otherunit,pervol,grossweight,netweight,clsnum,clsnam,leavedate,shipdate,"
					+ "c_ex31,c_ex32,c_ex33,c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,c_ex40,c_ex41,"
					+ "c_ex42,c_ex43,c_ex48,"
					+ "c_ex49,c_ex47,c_ex34,"
					+ "c_ex44,c_ex45,c_ex46,"
					+ "c_ex50,"
					+ "c_ex51,"
					+ "c_ex52,"
					+ "c_ex53,"
					+ "c_ex54,"
					+ "c_ex55,"
					+ "c_ex56,"
					+ "c_ex57,"
					+ "c_ex58,"
					+ "c_ex59,"
					+ "c_ex60,"
					+ "c_ex61,"
					+ "c_ex62,"
					+ "c_ex63,"
					+ "c_ex64,"
					+ "c_ex65,"
					+ "c_ex66,"
					+ "c_ex67,"
					+ "c_ex68,"
					+ "c_ex69,"
					+ "c_ex70,"
					+ "c_ex71,"
					+ "c_ex72,"
					+ "c_ex73,"
					+ "c_ex74,"
					+ "c_ex75,"
					+ "c_ex76,"
					+ "c_ex77,"
					+ "c_ex78,"
					+ "c_ex79,"
					+ "c_ex80,"
					+ "c_ex81,"
					+ "c_ex82,"
					+ "c_ex83,"
					+ "c_ex84,"
					+ "c_ex85,"
					+ "c_ex86,"
					+ "c_ex87,"
					+ "c_ex88,"
					+ "c_ex89,"
					+ "c_ex90";
			dbManipulation.execSQL(strSql);

			String[] colnums = d_columns.split(",");
			String strcolumns = "mark,selloutdnum";
			for (int k = 0; k < colnums.length; k++) {
				strcolumns = strcolumns + "," + colnums[k];
			}
			strcolumns = strcolumns + ",count";
			hm.put("Record", arraylist);
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SelloutdepotBean",
					"getSelloutdepotdBySonprint", "SelloutdepotBean--->getSelloutdepotdBySonprint():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("SelloutdepotBean-->getSelloutdepotdBySonprint():关闭数据库失败"
								+ e.getMessage());
			}
		}
	}

	
	public HashMap getSellindepotdBySonprint(String selloutdnum,
			String recmrk) {
		Vector vct = null;
		selloutdepotdBean seldepotd = null;
		DBManipulation1 dbManipulation = null;
		HashMap hm_temp = getOneSellindepothprint(selloutdnum, recmrk);
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		String d_columns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al = null;
		String strSql = "";
		int seq = 1;

		String seqno = "";
		String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String qty = "";
		String disqty = "";
		String price = "";
		String amt = "";
		String remark = "";
		String mark = "";
		String fittflg="";

		if (selloutdnum == null) {
			selloutdnum = "";
		} else {
			selloutdnum = selloutdnum.trim();
		}
		selloutdnum = Utils.specialReal(selloutdnum);
		selloutdnum = Utils.pasteStr(selloutdnum);
		try {
			dbManipulation = new DBManipulation1("usr");
			if (!selloutdnum.equals("")) {
				vct = new Vector();
				strSql = "select td.c_seqno,td.c_goonum,td.c_goonam,td.c_standard,td.c_unit,td.c_qty,td.c_remark,td.c_price,td.c_amt,td.c_disqty,td.c_fittflg "
						+ " from tbs_selloutdepotd as td where isnull(td.c_selloutdnum,'')='"
						+ selloutdnum + "' order by td.c_fittflg";
				al_Tmp = dbManipulation.execSQL(strSql, 11);
				for (Iterator it2 = al_Tmp.iterator(); it2.hasNext();) {
					al_Tmp2 = (ArrayList) it2.next();
					al = new ArrayList();
					if (al_Tmp2.get(0) == null) {
						seqno = "";
					} else {
						seqno = al_Tmp2.get(0).toString().trim();
					}
					if (al_Tmp2.get(1) == null) {
						goonum = "";
					} else {
						goonum = al_Tmp2.get(1).toString().trim();
					}
					if (al_Tmp2.get(2) == null) {
						goonam = "";
					} else {
						goonam = al_Tmp2.get(2).toString().trim();
					}
					if (al_Tmp2.get(3) == null) {
						standard = "";
					} else {
						standard = al_Tmp2.get(3).toString().trim();
					}
					if (al_Tmp2.get(4) == null) {
						unit = "";
					} else {
						unit = al_Tmp2.get(4).toString().trim();
					}
					if (al_Tmp2.get(5) == null) {
						qty = "0";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}
					if (al_Tmp2.get(6) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(6).toString().trim();
					}
					if (al_Tmp2.get(7) != null
							&& !al_Tmp2.get(7).toString().trim().equals("")) {
						price = al_Tmp2.get(7).toString().trim();
					} else {
						price = "0.00";
					}
					if (al_Tmp2.get(8) != null
							&& !al_Tmp2.get(8).toString().trim().equals("")) {
						amt = al_Tmp2.get(8).toString().trim();
					} else {
						amt = "0.00";
					}
					if (al_Tmp2.get(9) == null) {
						disqty = "0";
					} else {
						disqty = al_Tmp2.get(9).toString().trim();
					}
					if (al_Tmp2.get(10) == null) {
						fittflg = "";
					} else {
						fittflg = al_Tmp2.get(10).toString().trim();
					}
					if("Y".equals(fittflg)){
              			qty = "-"+qty;
              			disqty = "-"+disqty;
              		}

					mark = "a";
					for (int i = 1; i < al_Tmp.size() / 12 + 1; i++) {
						if (seq > 12 * i) {
							mark = new Integer(i).toString();
						}
					}
					ArrayList al_temp = (ArrayList) hm_temp.get("Record");
					for (int q = 0; q < al_temp.size(); q++) {
						al.add(al_temp.get(q).toString().trim());
					}
					al.add(mark);
					al.add(selloutdnum);
					al.add(seqno);
					al.add(amt);
					al.add(price);
					al.add(goonum);
					al.add(goonam);
					al.add(standard);
					al.add(unit);
					al.add(qty);
					al.add(disqty);
					al.add(remark);
					arraylist.add(al);

					seq++;
				}
				/**
				 * 补齐空行
				 */
				if (al_Tmp.size() % 12 != 0) {
					for (int j = 0; j < 12 * (al_Tmp.size() / 12 + 1)
							- al_Tmp.size(); j++) {
						al = new ArrayList();
						seqno = "";
						goonum = "";
						goonam = "";
						standard = "";
						unit = "";
						qty = "";
						disqty = "";
						price = "";
						amt = "";
						remark = "";
						ArrayList al_temp = (ArrayList) hm_temp.get("Record");
						for (int q = 0; q < al_temp.size(); q++) {
							al.add(al_temp.get(q).toString().trim());
						}
						al.add(mark);
						al.add(selloutdnum);
						al.add(seqno);
						al.add(amt);
						al.add(price);
						al.add(goonum);
						al.add(goonam);
						al.add(standard);
						al.add(unit);
						al.add(qty);
						al.add(disqty);
						al.add(remark);
						arraylist.add(al);
					}
				}
			}

			/**
			 * ***子文件列名**************
			 */
			d_columns = "mark,selloutnum,seqno,amt,price,goonum,goonam,stand,unit,qty,disqty,remark2";
			String h_columns = (String) hm_temp.get("columns");
			String strcolumns = h_columns + "," + d_columns;

			hm.put("Record", arraylist);
			hm.put("d_columns", strcolumns);

			return hm;
		} catch (Exception ex) {
			log
					.writeLog("ERROR", "", "", "SelloutdepotBean",
							"getSelloutdepotdBySonprint",
							"SelloutdepotBean--->getSelloutdepotdBySonprint():异常--->strSql="
									+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {

				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("SelloutdepotBean-->getSelloutdepotdBySonprint():关闭数据库失败"
								+ e.getMessage());
			}
		}
	}

	public HashMap getAllSellordhInSellOut(String usrid, String strwhere) {

		DBManipulation1 dbManipulation = null; // 关于库的操作
		HashMap hm = null;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;

		String strstfcod = ""; // 操作人where条件
		String prmflg = ""; // 权限标志
		String stfcod = ""; // 职员编号
		String strstatus = ""; // 状态
		String strSql = "";

		String strsaleindomesticnum = "";
		String strgesnam = "";
		String strstfnam = "";
		String strsubdate = "";
		String strdeliverydate = "";
		String strremark = "";

		try {

			hm = new HashMap();

			dbManipulation = new DBManipulation1("usr");

			if (usrid == null)
				usrid = "";
			else
				usrid = usrid.trim();

			vectorModprm = usrPrmSesEJB.getModprm(usrid, "Sellout", tenantID);

			if ((vectorModprm != null) && (vectorModprm.size() > 0)) {
				prmflg = vectorModprm.get(5).toString();
				if ((prmflg == null) || prmflg.equals(""))
					prmflg = "F";
				else
					prmflg = prmflg.trim();
			}

			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));

			if ((stfinf != null) && (stfinf.size() > 0)) {
				if (stfinf.get(1) == null) {
					stfcod = "";
				} else {
					stfcod = stfinf.get(1).toString().trim();
				}
			}

			if ("F".equals(prmflg)) {
				strstfcod = "and isnull(d.c_operatorcod,'')='" + stfcod + "'";
			}

			// 排序
			if ((strwhere == null) || strwhere.equals(""))
				strwhere = " order by d.c_subdate desc,d.c_saleindomesticnum desc";
			else
				strwhere = strwhere.trim();

			strSql = "select d.c_saleindomesticnum,d.c_gesnam,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = d.c_stfnum) as operatorman,"
					+ "substring(d.c_subdate,1,10),substring(d.c_deliverydate,1,10),d.c_remark,d.c_status from DBA.tbt_saleindomestich as d where "
					+ "(isnull(d.c_status,'')='2' or isnull(d.c_status,'')='8' or isnull(d.c_status,'')='4') " + strstfcod
					+ strwhere;
			al_Tmp = dbManipulation.execSQL(strSql, 7);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				if (al_Tmp2.get(0) == null)
					strsaleindomesticnum = "";
				else
					strsaleindomesticnum = al_Tmp2.get(0).toString().trim();

				if (al_Tmp2.get(1) == null)
					strgesnam = "";
				else
					strgesnam = al_Tmp2.get(1).toString().trim();

				if (al_Tmp2.get(2) == null)
					strstfnam = "";
				else
					strstfnam = al_Tmp2.get(2).toString().trim();

				if ((al_Tmp2.get(3) == null) || al_Tmp2.get(3).toString().trim().equals("1900-01-01"))
					strsubdate = "";
				else
					strsubdate = al_Tmp2.get(3).toString().trim();

				if ((al_Tmp2.get(4) == null) || al_Tmp2.get(4).toString().trim().equals("1900-01-01")) {
					strdeliverydate = "";
				} else {
					strdeliverydate = al_Tmp2.get(4).toString().trim();
				}

				if (al_Tmp2.get(5) == null)
					strremark = "";
				else
					strremark = al_Tmp2.get(5).toString().trim();
				strremark = Utils.specialReal(strremark);
				strremark = Utils.pasteStr(strremark);

				if ((al_Tmp2.get(6) == null) || "".equals(al_Tmp2.get(6)))
					strstatus = "录入";
				else {
					switch (Integer.parseInt(al_Tmp2.get(6).toString().trim())) {
					case 0:
						strstatus = "作废";
						break;
					case 1:
						strstatus = "录入";
						break;
					case 2:
						strstatus = "确认";
						break;
					case 3:
						strstatus = "已出库";
						break;
					case 4:
						strstatus = "部分出库";
						break;
					case 5:
						strstatus = "执行完成";
						break;
					case 6:
						strstatus = "申请审批";
						break;
					case 7:
						strstatus = "审批退回";
						break;
					case 8:
						strstatus = "审批通过";
						break;
					default:
						strstatus = "录入";
					}
				}

				al.add(strsaleindomesticnum);
				al.add(strgesnam);
				al.add(strstfnam);
				al.add(strsubdate);
				al.add(strdeliverydate);
				al.add(strremark);
				al.add(strstatus);

				arraylist.add(al);
			}

			hm.put("Record", arraylist);

			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DrawOutstockBean", "getAllDrawApplyhInDrawOut",
					"DrawOutstockBean--->getAllDrawApplyhInDrawOut():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect(); // 关闭数据库连接
			} catch (Exception e) {
				System.out.println("DrawOutstockBean-->getAllDrawApplyhInDrawOut():关闭数据库失败" + e.getMessage());
			}
		}
	}

	// 取货物在状态为1的销售出库单中的出库数量合计
	public String getSelloutdepotdSumQty(String goonum) {

		DBManipulation1 dbManipulation = null;// 关于库的操作
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		String strSql = "";
		String qty = "";

		if (goonum == null)
			goonum = "";
		else
			goonum = goonum.trim();

		goonum = Utils.specialReal(goonum);
		goonum = Utils.pasteStr(goonum);

		try {

			dbManipulation = new DBManipulation1("usr");

			if (!goonum.equals("")) {
				strSql = "select sum(sod.c_qty)  from tbs_selloutdepotd as sod,tbs_selloutdepoth as soh "
						+ " where isnull(sod.c_goonum,'')='" + goonum + "' and isnull(soh.c_status,'') = '1'"
						+ "and sod.c_selloutdnum = soh.c_selloutdnum";
				al_Tmp = dbManipulation.execSQL(strSql, 1);

				for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) == null)
						qty = "";
					else
						qty = al_Tmp2.get(0).toString().trim();
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SelloutdepotBean", "getSelloutdepotdSumQty",
					"SelloutdepotBean--->getSelloutdepotdSumQty():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect(); // 关闭数据库连接
			} catch (Exception e) {
				System.out.println("SelloutdepotBean-->getSelloutdepotdSumQty():关闭数据库失败" + e.getMessage());
			}
		}
		return qty;
	}

	// 更新销售合同明细的出库数量，并根据出库情况更新合同状态
	public boolean updDrawOutDrawQty(String contractnum,// 合同编号
			Vector seldepotd,// 出库明细
			boolean strsign)// 正负号
	{

		selloutdepotdBean seldepotddata = null; // bean
		// 关于库的操作
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		String strSql = "";
		String goonum = "";
		String sellqty = "";
		String strsellqty = "";
		String tmpsellqty = ""; // 是否已全部出库
		String sumqty = ""; // 出库数量总和

		boolean updflg = true;
		boolean updflg2 = true;

		if (contractnum == null)
			contractnum = "";
		else
			contractnum = contractnum.trim();

		contractnum = Utils.pasteStr(contractnum);

		try {
			dbManipulation = new DBManipulation1("usr");

			if ((!contractnum.equals("")) && (contractnum != null)) {
				for (int i = 0; i < seldepotd.size(); i++) {
					seldepotddata = new selloutdepotdBean();
					seldepotddata = (selloutdepotdBean) seldepotd.get(i);
					goonum = seldepotddata.getGoonum();
					sellqty = seldepotddata.getQty();
					if (goonum == null)
						goonum = "";
					else
						goonum = goonum.trim();

					goonum = Utils.pasteStr(goonum);

					if ((sellqty == null) || sellqty.equals(""))
						sellqty = "0";
					else
						sellqty = sellqty.trim();

					if (strsign == true) // 减去本次出库数量
						strsellqty = "-" + sellqty;

					// 取相关的销售出库此时的数量
					strSql = "select isnull(sum(dod.c_qty),0) from DBA.tbt_saleindomesticd as dad, "
							+ "DBA.tbs_selloutdepoth as doh,DBA.tbs_selloutdepotd as dod where doh.c_selloutdnum=dod.c_selloutdnum and doh.c_contractnum=dad.c_saleindomesticnum  "
							+ "and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_saleindomesticnum,'')='" + contractnum + "' "
							+ " and isnull(dad.c_goonum,'')='" + goonum + "' ";

					al_Tmp = dbManipulation.execSQL(strSql, 1);

					Iterator it = al_Tmp.iterator();
					if (it.hasNext()) {
						al_Tmp2 = (ArrayList) it.next();

						if (al_Tmp2.get(0) == null)
							sumqty = "0";
						else
							sumqty = al_Tmp2.get(0).toString().trim();

						strSql = "update DBA.tbt_saleindomesticd set c_selloutqty=" + sumqty + strsellqty + " where isnull(c_saleindomesticnum,'')='" + contractnum
								+ "' and isnull(c_goonum,'')='" + goonum + "'";

						updflg = dbManipulation.execUpdate(strSql);
					}
				}

				// 更新出库数量是否满足合同数量，如果满足，更新合同状态
				strSql = "select if((select count(1) from DBA.tbt_saleindomesticd as dad1 where dad1.c_saleindomesticnum=dh.c_saleindomesticnum "
						+ "and isnull(dad1.c_consqty,0)<=isnull(dad1.c_selloutqty,0)) >=(select count(1) from DBA.tbt_saleindomesticd as dad2 "
						+ "where dad2.c_saleindomesticnum=dh.c_saleindomesticnum) ) then '1' else '0' endif " + "from DBA.tbt_saleindomestich as dh where "
						+ "isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' and isnull(dh.c_saleindomesticnum,'')='" + contractnum + "' "
						+ "and (select sum(isnull(d.c_selloutqty,0)) from DBA.tbt_saleindomesticd as d where d.c_saleindomesticnum=dh.c_saleindomesticnum)>0 ";

				al_Tmp = dbManipulation.execSQL(strSql, 1);
				Iterator it2 = al_Tmp.iterator();
				if (it2.hasNext()) {
					al_Tmp2 = (ArrayList) it2.next();
					if (al_Tmp2.get(0) == null)
						tmpsellqty = "";
					else
						tmpsellqty = al_Tmp2.get(0).toString().trim();

					if (tmpsellqty.equals("1")) { // 已出库
						updflg2 = sellord.setSellOrdStatus(contractnum, "3");
					} else if (tmpsellqty.equals("0")) { // 部分出库
						updflg2 = sellord.setSellOrdStatus(contractnum, "4");
					}
				} else {
					updflg2 = sellord.setSellOrdStatus(contractnum, "2");
				}
			}

			if ((updflg == false) || (updflg2 == false)) {
				return false;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DrawOutstockBean", "updDrawOutDrawQty",
					"DrawOutstockBean--->updDrawOutDrawQty():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect(); // 关闭数据库连接
			} catch (Exception e) {
				System.out.println("DrawOutstockBean-->updDrawOutDrawQty():关闭数据库失败" + e.getMessage());
			}

		}
		return true;
	}

	// 取打印用的开始、结束日期
	public HashMap getSelloutqryhByPrint(String bdate, String edate) throws EJBException {

		ArrayList vct = new ArrayList();
		ArrayList al = new ArrayList();
		HashMap hm = new HashMap();

		String strcolumns = "";
		String year = "";
		String month = "";
		String tbdate = ""; // 配置开始的时间
		String tedate = ""; // 配置结束的时间

		int byear = 0;
		int eyear = 0;

		String datetime1 = "";// 系统时间
		String datetimebefor = "";// 30天前的时间

		Date date;
		long st;

		if (bdate.equals("B") || edate.equals("E")) { // B,E表示使用默认日期范围
			// 开始日期为30天前日期
			date = new Date();
			datetime1 = new Timestamp(date.getTime()).toString();
			datetime1 = datetime1.substring(0, 10);
			st = date.getTime(); // 以毫秒为单位返回当前时间
			// 由此得到30天前的时间。
			Date dates = new Date(st - 2592000000L);
			SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
			datetimebefor = ffs.format(dates);
			bdate = datetimebefor;
			edate = datetime1;
		}

		// 处理开始时间
		if ((bdate == null) || bdate.equals("")) {
			tbdate = "1900-01-01";
		} else {
			byear = Integer.parseInt(bdate.trim().substring(0, 4));

			// 判断2月29号是否合法
			if (!(((byear % 4 == 0) && (byear % 100 != 0)) || (byear % 400 == 0))) {
				// 不是闰年
				if ((bdate.trim().substring(5, 7).trim().equals("02")) && (bdate.trim().substring(8, 10).trim().equals("29"))) {
					bdate = (bdate.trim().substring(0, 8)).trim() + "28";
				}
			}
			tbdate = bdate.trim();
		}

		// 处理结束时间
		if ((edate == null) || edate.equals("")) {
			tedate = "3000-01-01";
		} else {
			eyear = Integer.parseInt(edate.trim().substring(0, 4));
			// 判断2月29号是否合法
			if (!(((eyear % 4 == 0) && (eyear % 100 != 0)) || (eyear % 400 == 0))) {
				// 不是闰年
				if ((edate.trim().substring(5, 7).trim().equals("02")) && (edate.trim().substring(8, 10).trim().equals("29"))) {
					edate = (edate.trim().substring(0, 8)).trim() + "28";
				}
			}
			tedate = edate.trim();
		}

		al.add(bdate);
		al.add(edate);

		vct.add(al);

		strcolumns = "bdate,edate";

		hm.put("Record", vct);
		hm.put("columns", strcolumns);
		return hm;
	}
	
public HashMap getSelloutqrydByPrint(String selloutdnum,String contractnum,String wahnum,String operator,String goods,String gesnum,String  bdate,String edate)
    throws EJBException
{
    ArrayList vct=new ArrayList();
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    ArrayList al = null;
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    int num=0;
    int byear=0;
    int eyear=0;
    String recmrk="O";      
    String tbdate="";
    String tedate="";
    String strSelloutdnum="";
    String strOperator ="";    
    String  strGesnum=""; 
    String  strWahnum="";
    String  strGoods="";
    String  strContractnum="";
    String  strRecmrk="";
    String recontractnum="";
    String regesnum="";
    String reissdat="";
    String restfnam="";
    String rewahman="";
    String rewahnum="";
    String reremark="";
    String reoperatdate="";
    String   restatus="";
    String reselloutdnum="";
    String  rewahnam="";
    String reoperatornam="";
    String regesnam="";
    String goonum="";
    String goonam="";
    String standard="";
    String unit="";
    String qty="";
    String remark="";
    String amt="";
    String price="";
    String fittflg="";
    String balaamt="";
    String balastatus="";
    String disqty="";
    String datetime1="";
    String datetimebefor="";
    String strSql="";
    String strcolumns="";
    if ((bdate.equals("B"))||(edate.equals("E"))) 
    {
      Date date = new Date();
		    datetime1=new Timestamp(date.getTime()).toString();
		    datetime1=datetime1.substring(0,10);   		    
		    long end = date.getTime();
		    Date dates = new Date(end-2592000000L);
		    SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
		    datetimebefor = ffs.format(dates);
		    bdate=datetimebefor;
		    edate=datetime1;
    }
    if(bdate!=null&&!bdate.equals("")){
    	byear=Integer.parseInt(bdate.trim().substring(0,4));  
    	if(!(((byear % 4) == 0&&(byear % 100) !=0)||((byear % 400) == 0))&&bdate.trim().substring(5,7).trim().equals("02")&&bdate.trim().substring(8,10).trim().equals("29")){//若为非闰年，但是按照闰年计算的
    		bdate=bdate.trim().substring(0,8).trim()+"28";//改为28号,以避免报错
    	}
    	tbdate=Utils.specCharInSQL(bdate.trim());
    }else{
    	tbdate="1900-01-01";
    }
    if(edate!=null&&!edate.equals("")){
    	eyear=Integer.parseInt(edate.trim().substring(0,4));
    	if(!(((eyear % 4) == 0&&(eyear % 100) !=0)||((eyear % 400) == 0))&&edate.trim().substring(5,7).trim().equals("02")&&edate.trim().substring(8,10).trim().equals("29")){//若为非闰年，但是按照闰年计算的
    		edate=edate.trim().substring(0,8).trim()+"28";//改为28号,以避免报错
    	}
    	tedate=Utils.specCharInSQL(edate.trim());
    }else{
    	tedate="3000-01-01";
    }
    try {      
        if (selloutdnum == null){ selloutdnum = "";}else{selloutdnum = selloutdnum.trim();}
        selloutdnum=Utils.pasteStr(selloutdnum);
        selloutdnum = Utils.specCharInSQL(selloutdnum); 
        if (selloutdnum.equals("")){strSelloutdnum="";}
        else{strSelloutdnum=" and isnull(ch.c_selloutdnum,'') like '%"+selloutdnum+"%' ";}
        if (wahnum == null){ wahnum = "";}else{wahnum = wahnum.trim();} 
        wahnum=Utils.pasteStr(wahnum);
        wahnum = Utils.specCharInSQL(wahnum); 
	     if(wahnum.equals("")){strWahnum="";}	
	     else{strWahnum=" and (isnull(ch.c_wahnum,'')='"+wahnum+"') ";}   
        if (contractnum == null){ contractnum = "";}else{contractnum = contractnum.trim();}
        contractnum=Utils.pasteStr(contractnum);
        contractnum = Utils.specCharInSQL(contractnum); 
	     if(contractnum.equals("")){strContractnum="";}	
	     else{strContractnum=" and isnull(ch.c_contractnum,'') like '%"+contractnum+"%' ";}
        if (operator == null){ operator = "";}else{operator = operator.trim();} 
        operator=Utils.pasteStr(operator);
        operator = Utils.specCharInSQL(operator); 
	     if(!operator.equals("")){strOperator=" and isnull(ch.c_operator,'')='"+operator+"' ";}
        if (gesnum == null){ gesnum = "";}else{gesnum = gesnum.trim();} 
        gesnum=Utils.pasteStr(gesnum);
        gesnum = Utils.specCharInSQL(gesnum); 
	     if(gesnum.equals("")){strGesnum="";}	
	     else{strGesnum=" and isnull(ch.c_gesnum,'') in "+
        "(select gs.c_gesnum from tba_gescod as gs where gs.c_gesnam like '%"+gesnum+"%') ";}  
        if (recmrk == null){ recmrk = "";}else{recmrk = recmrk.trim();} 
        recmrk=Utils.pasteStr(recmrk);
        recmrk = Utils.specCharInSQL(recmrk); 
	     if(recmrk.equals("")){strRecmrk="";}	
	     else{strRecmrk=" and isnull(ch.c_recmrk,'')='"+recmrk+"' ";}   
	     if (goods == null){ goods = "";}else{goods = goods.trim();} 
        goods=Utils.pasteStr(goods);
        goods = Utils.specCharInSQL(goods); 
	     if(goods.equals("")){strGoods=" and ch.c_selloutdnum *= isnull(cd.c_selloutdnum,'')";}	
	     else{strGoods=" and ch.c_selloutdnum = isnull(cd.c_selloutdnum,'') "+
	     "and (lower(isnull(cd.c_goonam,'')) like lower('%"+goods+"%') "+
	     " or lower(isnull(cd.c_goonum,'')) like lower('%"+goods+"%') "+
	     " or lower(isnull(cd.c_standard,'')) like lower('%"+goods+"%')) ";}           
	     dbManipulation=new DBManipulation1("usr");	    
        vct=new ArrayList();
        strSql="select ch.c_selloutdnum,substring(ch.c_operatdate,1,10),ch.c_operator,"+
        "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"+
        "substring(ch.c_issdat,1,10),ch.c_status,ch.c_remark,ch.c_contractnum,ch.c_wahman,ch.c_wahnum,"+
        "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"+
        "ch.c_stfnam,(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_gesnam,"+
        "ch.c_gesnum,cd.c_goonum,cd.c_goonam,cd.c_standard,cd.c_unit,cd.c_qty,cd.c_remark,cd.c_amt,cd.c_price,"+
        "cd.c_fittflg,ch.c_balaamt,ch.c_balastatus,cd.c_disqty  from DBA.tbs_selloutdepoth as ch , DBA.tbs_selloutdepotd as cd "+
        "where ch.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+
         strSelloutdnum+ strOperator+strGesnum+strWahnum+strGoods+strContractnum+strRecmrk+  
        "order by ch.c_operatdate desc , ch.c_selloutdnum desc";      
        al_Tmp=dbManipulation.execSQL(strSql,26);
        Iterator it=al_Tmp.iterator();
        while(it.hasNext())
        {
          num++;
	     al_Tmp2= (ArrayList)it.next();  
	     if (al_Tmp2.get(0) == null) { reselloutdnum = "";}else{reselloutdnum = al_Tmp2.get(0).toString().trim();}
        if (al_Tmp2.get(1) == null||al_Tmp2.get(1).toString().trim().equals("1900-01-01")) { reoperatdate = "";}else{reoperatdate = al_Tmp2.get(1).toString().trim();}
        if (al_Tmp2.get(3) == null) { reoperatornam = "";}else{reoperatornam = al_Tmp2.get(3).toString().trim();}
        if (al_Tmp2.get(4) == null||al_Tmp2.get(4).toString().trim().equals("1900-01-01")) { reissdat = "";}else{reissdat = al_Tmp2.get(4).toString().trim();}
        if (al_Tmp2.get(5) == null||al_Tmp2.get(5).toString().trim().equals("")) { restatus = "录入";}
        else
        {
        	switch (Integer.parseInt(al_Tmp2.get(5).toString().trim())) {
        	case 0:
        	restatus = "作废";
        	break;
        	case 1:
        	restatus = "录入";
        	break;
        	case 2:
        	restatus = "确认";
        	break;
    	    default:
        	restatus = "录入";
        	break;
		   }
		  }
		  if (al_Tmp2.get(6) == null) { reremark = "";}else{reremark = al_Tmp2.get(6).toString().trim();}
        if (al_Tmp2.get(7) == null) { recontractnum = "";}else{recontractnum = al_Tmp2.get(7).toString().trim();}
        if (al_Tmp2.get(8) == null) { rewahman = "";}else{rewahman = al_Tmp2.get(8).toString().trim();}
        if (al_Tmp2.get(9) == null) { rewahnum = "";}else{rewahnum = al_Tmp2.get(9).toString().trim();}
        if (al_Tmp2.get(10) == null) { rewahnam = "";}else{rewahnam = al_Tmp2.get(10).toString().trim();}
        if (al_Tmp2.get(11) == null) { restfnam = "";}else{restfnam = al_Tmp2.get(11).toString().trim();}
        
        if (al_Tmp2.get(12) == null) { regesnam = "";}else{regesnam = al_Tmp2.get(12).toString().trim();}
        if (al_Tmp2.get(13) == null) { regesnum = "";}else{regesnum = al_Tmp2.get(13).toString().trim();}
        if (al_Tmp2.get(14) == null) { goonum = "";}else{goonum = al_Tmp2.get(14).toString().trim();}
        if (al_Tmp2.get(15) == null) { goonam = "";}else{goonam = al_Tmp2.get(15).toString().trim();}
        if (al_Tmp2.get(16) == null) { standard = "";}else{standard = al_Tmp2.get(16).toString().trim();}
        if (al_Tmp2.get(17) == null) { unit = "";}else{unit = al_Tmp2.get(17).toString().trim();}
        if (al_Tmp2.get(18) == null) { qty = "";}else{qty = al_Tmp2.get(18).toString().trim();}
        if (al_Tmp2.get(19) == null) { remark = "";}else{remark = al_Tmp2.get(19).toString().trim();}
        if (al_Tmp2.get(20) == null) { amt = "";}else{amt = al_Tmp2.get(20).toString().trim();}
        if (al_Tmp2.get(21) == null) { price = "";}else{price = al_Tmp2.get(21).toString().trim();}
        if (al_Tmp2.get(22) == null) { fittflg = "";}else{fittflg = al_Tmp2.get(22).toString().trim();}
	     if(fittflg.equals("Y")){fittflg="缺少的配件";}else{fittflg="";} 
	     if (al_Tmp2.get(23) == null) { balaamt = "";}else{balaamt = al_Tmp2.get(23).toString().trim();}
	     if(balaamt.equals("")){balaamt=amt;}
	     if (al_Tmp2.get(24) == null||al_Tmp2.get(24).toString().trim().equals("")) { balastatus = "未回款";}
        else
        {
        	switch (Integer.parseInt(al_Tmp2.get(24).toString().trim())) {
        	case 0:
        	balastatus = "未回款";
        	break;
        	case 1:
        	balastatus = "部分回款";
        	break;
        	case 2:
        	balastatus = "已回款";
        	break;
    	    default:
        	balastatus = "未回款";
        	break;
		   }
		  } 
	     if (al_Tmp2.get(25) == null) { disqty = "";}else{disqty = al_Tmp2.get(25).toString().trim();}
		  al= new ArrayList();
		  al.add(reselloutdnum);
	     al.add(reoperatdate);
	     al.add(reoperatornam);
	     al.add(reissdat);
	     al.add(restatus);
	     al.add(reremark);
	     al.add(recontractnum);
	     al.add(rewahman);
	     al.add(rewahnum);
	     al.add(rewahnam);
	     al.add(restfnam);
	     al.add(regesnam);
	     al.add(regesnum);
	     al.add(goonum);
	     al.add(goonam);
	     al.add(standard);
	     al.add(unit);
	     al.add(qty);
	     al.add(remark);
	     al.add(amt);	 
	     al.add(price);	
	     al.add(fittflg);
	     al.add(balaamt);
	     al.add(balastatus);
	     al.add(disqty);
	     vct.add(al);
	   } 
        strcolumns="reselloutdnum,reoperatdate,reoperatornam,reissdat,restatus,reremark,recontractnum," + 
            "rewahman,rewahnum,rewahnam,restfnam,regesnam,regesnum,goonum,goonam,standard,unit,qty,remark,amt,"+
             "price,fittflg,balaamt,balastatus,disqty";
        hm.put("Record", vct);
        hm.put("columns", strcolumns);
        return hm;
    }
    catch(Exception ex)
    {
	    log.writeLog("ERROR", "", "", "InstockForChkBean", "getdisTotalprint", "InstockForChkBean--->getdisTotalprint():异常--->strSql="+strSql);		       
	    throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch(Exception e)
      {
        System.out.println("InstockForChkBean-->getdisTotalprint():关闭数据库失败"+e.getMessage());
      }
    }
}
public boolean recoverOneSellIndepot(String selloutdnum,selloutdepothBean seldepoth,Vector seldepotd,String recmrk)
	throws EJBException
{
	boolean updflg=true;
	boolean updflg2=true;
	boolean updflg3=true;
	String wahnum="";
	String contractnum="";
	if (selloutdnum == null){ selloutdnum = "";}else{selloutdnum = selloutdnum.trim();}
	selloutdnum=Utils.pasteStr(selloutdnum);
	wahnum=seldepoth.getWahnum();
	contractnum=seldepoth.getContractnum();
	try
  	{ 
     	if(!wahnum.equals("")){
     		updflg=updSellOutForStock(wahnum,seldepotd,recmrk);
     	}
     	if(!contractnum.equals("")){
     		updflg2=updDrawOutDrawQty(contractnum,seldepotd,false);
     	}
     	if(!selloutdnum.equals("")){
     		updflg3=setSelloutdepotStatus(selloutdnum,"1");
     	}
     	if(updflg&&updflg2&&updflg3){
     		return true;
     	}
     	else{
     		return false;
     	}
	}
	catch(Exception ex)
   {
    	log.writeLog("ERROR", "", "", "SelloutdepotBean", "recoverOneSellIndepot", 
   		"SelloutdepotBean--->recoverOneSellIndepot():异常--->"+ex.getMessage());
    	throw new EJBException(ex.getMessage());
   }
}  
public boolean setPrint(String selloutdnum,String printflg)
    throws EJBException
{
  DBManipulation1 dbManipulation = null;
  String strSql = "";
  boolean updflg = false;
  try
  {
    dbManipulation = new DBManipulation1("usr");
    if (selloutdnum == null){ selloutdnum = "";}else{ selloutdnum= selloutdnum.trim();}
    selloutdnum=Utils.pasteStr(selloutdnum);
    selloutdnum = Utils.specCharInSQL(selloutdnum);
    if(!selloutdnum.equals("")){
    	if (printflg == null){ printflg = "";}else{ printflg= printflg.trim();}
    	printflg = Utils.specCharInSQL(printflg);
    	strSql = "update DBA.tbs_selloutdepoth set "
        + "c_print='" + printflg+"'"
        +  " where isnull(c_selloutdnum,'')='"+selloutdnum+"'";
    	
     updflg = dbManipulation.execUpdate(strSql);
    }
  }
  catch (Exception ex)
  {
    log.writeLog("ERROR", "", "", "SelloutdepotBean", "setPrint",
        "SelloutdepotBean--->setPrint():异常--->strSql=" + strSql);
    throw new EJBException(ex.getMessage());
  }
    finally
  {
    try
    {
      dbManipulation.disConnect();
    }
    catch(Exception e)
    {
      System.out.println("SelloutdepotBean-->setPrint():关闭数据库失败"+e.getMessage());
    }
  }
  return updflg;
}
public String[] getSelloutCdepotRecCount(String bdate,String edate,String selloutdnum,String shipmentnum,String helpmark,String recmrk,String usrid,String gesnum,String gesnam)
{
	return getSelloutCdepotRecCount( bdate , edate , selloutdnum , shipmentnum , helpmark , recmrk , usrid ,  gesnum , gesnam ,"");
}

  public String[] getSelloutCdepotRecCount(String bdate, String edate, String selloutdnum, String shipmentnum,
      String helpmark, String recmrk, String usrid, String gesnum, String gesnam, String billtype) {

    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList stfinf = new ArrayList();
    Vector vectorModprm = null;
    String strstfinfo = "";
    String prmflg = "";
    String stfcod = "";
    String stfnam2 = "";
    String strSql = "";

    String strSelloutdnum = "";
    String strWhere = " and isnull(ch.c_billtype,'') = 'C'";
    String strHelpMark = "";
    // [0] = all records except cancelled ones, [1]..[5] = records with status 0..4
    String[] status = {"0", "0", "0", "0", "0", "0"};
    int count = 0;
    String tbdate = "";
    String tedate = "";
    int byear = 0;
    int eyear = 0;

    try {
      dbManipulation = new DBManipulation1("usr");

      if (bdate == null)
        bdate = "";
      else
        bdate = bdate.trim();
      if (edate == null)
        edate = "";
      else
        edate = edate.trim();

      if (bdate.equals("")) {
        Date date = new Date();
        long end = date.getTime();
        Date dateEnd = new Date(end + 24L * 60 * 60 * 1000 * 90);
        SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
        edate = ffEnd.format(dateEnd);
        Date dates = new Date(end - 24L * 60 * 60 * 1000 * 365);
        SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
        bdate = ffs.format(dates);
      }

      if (usrid == null)
        usrid = "";
      else
        usrid = usrid.trim();
      vectorModprm = usrPrmSesEJB.getModprm(usrid, "Sellout", tenantID);
      if (vectorModprm != null && vectorModprm.size() > 0) {
        prmflg = vectorModprm.get(5).toString();
        if (prmflg != null && !prmflg.equals("")) {
          prmflg = prmflg.trim();
        } else {
          prmflg = "F";
        }
      }
      stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
      if (stfinf != null) {
        if (stfinf.size() > 0) {
          if (stfinf.get(0) == null) {
            stfnam2 = "";
          } else {
            stfnam2 = stfinf.get(0).toString().trim();
          }
          if (stfinf.get(1) == null) {
            stfcod = "";
          } else {
            stfcod = stfinf.get(1).toString().trim();
          }
        }
      }
      // restricted users only see their own warehouses or their own bills
      if (prmflg.equals("F")) {
        strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
                + stfnam2.replace("'", "''") + "') or isnull(ch.c_operator,'')='" + stfcod.replace("'", "''") + "') ";
      }
      if (helpmark == null)
        helpmark = "";
      else
        helpmark = helpmark.trim();
      // 处理特殊字符
      helpmark = Utils.pasteStr(helpmark);
      // 防SQL插入
      helpmark = Utils.specCharInSQL(helpmark);

      if (helpmark.equals(""))
        strHelpMark = "";
      else
        strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s "
                + "where s.c_stfnum = ch.c_operator),'')) like lower('%"
                + helpmark + "%') "
                + " or lower(isnull((select wht.c_wahnam from tba_wahset as wht "
                + "where wht.c_wahnum = ch.c_wahnum),'')) like lower('%"
                + helpmark + "%') "
                + " or lower(isnull(ch.c_selloutdnum,'')) like lower('%"
                + helpmark + "%')) ";

      if("I".equals(billtype)){
      strWhere = " and isnull(ch.c_billtype,'') = 'I'";
      }
      shipmentnum = Utils.nullToSpace(shipmentnum);
      if(shipmentnum!=""){
            strWhere = strWhere+" and ch.c_contractnum='"+shipmentnum.replace("'", "''")+"'";
       }
      gesnum = Utils.nullToSpace(gesnum);
      gesnam = Utils.nullToSpace(gesnam);
      if(gesnum != "") {
        strWhere = strWhere + " and ch.c_gesnum='"+gesnum.replace("'", "''")+"'";
      }
      else if(gesnam != "") {
        strWhere = strWhere + " and tg.c_gesnam like '%"+gesnam.replace("'", "''")+"%'";
      }

      if (selloutdnum == null)
        selloutdnum = "";
      else
        selloutdnum = selloutdnum.trim();

      if (selloutdnum.equals(""))
        strSelloutdnum = "";
      else
        strSelloutdnum = " and isnull(ch.c_selloutdnum,'')='"+selloutdnum.replace("'", "''")+"' ";

      strSql = "SELECT count(*) FROM DBA.tbs_selloutdepoth as ch , DBA.tba_gescod as tg"
              + " where ch.c_recmrk='" + String.valueOf(recmrk).replace("'", "''") + "' and "
              + "ch.c_operatdate between '" + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "'"
              + " and isnull(ch.c_status,'')!='0' and ch.c_gesnum*=tg.c_gesnum  "
              + strstfinfo + strWhere + strSelloutdnum + strHelpMark;
      al_Tmp = dbManipulation.execSQL(strSql, 1);
      Iterator it = al_Tmp.iterator();
      if (it.hasNext()) {
        al_Tmp2 = (ArrayList) it.next();
        if (al_Tmp2.get(0) != null && !al_Tmp2.get(0).toString().trim().equals(""))
          status[count] = al_Tmp2.get(0).toString().trim();
        else
          status[count] = "0";
        count++;
      }
      for (int i = 0; i < 5; i++) {
        strSql = "SELECT count(*) FROM DBA.tbs_selloutdepoth as ch , DBA.tba_gescod as tg"
                + " where ch.c_recmrk='" + String.valueOf(recmrk).replace("'", "''") + "' and "
                + "ch.c_operatdate between '" + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "'"
                + " and isnull(ch.c_status,'')='" + i + "' and ch.c_gesnum*=tg.c_gesnum "
                + strstfinfo + strSelloutdnum + strHelpMark + strWhere;
        al_Tmp = dbManipulation.execSQL(strSql, 1);
        it = al_Tmp.iterator();
        if (it.hasNext()) {
          al_Tmp2 = (ArrayList) it.next();
          if (al_Tmp2.get(0) != null && !al_Tmp2.get(0).toString().trim().equals(""))
            status[count] = al_Tmp2.get(0).toString().trim();
          else
            status[count] = "0";
          count++;
        }
      }

    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "SelloutdepotBean",
                   "getSelloutdepotRecCount", "SelloutdepotBean--->getSelloutdepotRecCount():"
                   + "异常--->strSql=" + strSql);
      System.out.println("strSql=" + strSql);
      throw new EJBException(ex.getMessage());

    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("SelloutdepotBean-->getSelloutdepotRecCount():关闭数据库失败" + e.getMessage());
      }
    }
    return status;
  }

  public HashMap getAllSelloutCdepoth(String bdate, String edate
      , int pageCount, int pageIndex,
      String selloutdnum, String status, String helpmark, String recmrk, String usrid,
      String strgesnam, String strgesnum,String shipmentnum, String billtype) {

    DBManipulation1 dbManipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList arraylist = new ArrayList();
    ArrayList stfinf = new ArrayList();
    Vector vectorModprm = null;
    String strstfinfo = "";
    String prmflg = "";
    String stfcod = "";
    String stfnam2 = "";
    String strSql = "";

    String strSelloutdnum = "";
    String strWhere = " and isnull(ch.c_billtype,'')='C'";
    String strStatus = "";
    String strHelpMark = "";

    String gesnum = "";
    String operator = "";
    String reshipmentnum = "";
    String operatdate = "";
    String restatus = "";
    String reselloutdnum = "";
    String amt = "";
    String compnam = "";
    String gesnam = "";

    try {
      String language = optSesEJB.getOptUsrSet(tenantID, usrid, "LANGUAGEFLG");
      language = Utils.nullToDefault(language, "zh-cn");
      hm = new HashMap();
      dbManipulation = new DBManipulation1("usr");

      if (bdate == null)
        bdate = "";
      else
        bdate = bdate.trim();
      if (edate == null)
        edate = "";
      else
        edate = edate.trim();

      if (bdate.equals("")) {
        Date date = new Date();
        long end = date.getTime();
        Date dateEnd = new Date(end + 24L * 60 * 60 * 1000 * 90);
        SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
        edate = ffEnd.format(dateEnd);
        Date dates = new Date(end - 24L * 60 * 60 * 1000 * 365);
        SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd"); //注意M的大小写
        bdate = ffs.format(dates);
      }

      if (usrid == null)
        usrid = "";
      else
        usrid = usrid.trim();
      stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
      if (stfinf != null) {
        if (stfinf.size() > 0) {
          if (stfinf.get(0) == null) {
            stfnam2 = "";
          } else {
            stfnam2 = stfinf.get(0).toString().trim();
          }
          if (stfinf.get(1) == null) {
            stfcod = "";
          } else {
            stfcod = stfinf.get(1).toString().trim();
          }
        }
      }
      if (helpmark == null)
            helpmark = "";
          else
            helpmark = helpmark.trim();
          // 处理特殊字符
          helpmark = Utils.pasteStr(helpmark);
          // 防SQL插入
          helpmark = Utils.specCharInSQL(helpmark);

          if (helpmark.equals(""))
            strHelpMark = "";
          else
            strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s "
                    + "where s.c_stfnum = ch.c_operator),'')) like lower('%"
                    + helpmark + "%') "
                    + " or lower(isnull((select wht.c_wahnam from tba_wahset as wht "
                    + "where wht.c_wahnum = ch.c_wahnum),'')) like lower('%"
                    + helpmark + "%') "
                    + " or lower(isnull(ch.c_selloutdnum,'')) like lower('%"
                    + helpmark + "%')) ";

      if (selloutdnum == null)
        selloutdnum = "";
      else
        selloutdnum = selloutdnum.trim();

      if (selloutdnum.equals(""))
        strSelloutdnum = "";
      else
        strSelloutdnum = " and isnull(ch.c_selloutdnum,'')='"+selloutdnum.replace("'", "''")+"' ";

      if (status == null)
        status = "";
      else
        status = status.trim();
      if (strSelloutdnum.equals("")) {
        if (!status.equals("")) {
          strStatus = " and (isnull(ch.c_status,'')='" + status.replace("'", "''") + "') ";
        } else {
          strStatus = " and isnull(ch.c_status,'')!='0' ";
        }
       }
      if("I".equals(billtype)){
      strWhere = " and isnull(ch.c_billtype,'')='I'";
      }
      shipmentnum = Utils.nullToSpace(shipmentnum);
      if(shipmentnum!=""){
            strWhere = strWhere+" and ch.c_contractnum='"+shipmentnum.replace("'", "''")+"'";
       }
      gesnum = Utils.nullToSpace(strgesnum);
      gesnam = Utils.nullToSpace(strgesnam);
      if(gesnum != "") {
        strWhere = strWhere + " and ch.c_gesnum='"+gesnum.replace("'", "''")+"'";
      }
      else if(gesnam != "") {
        strWhere = strWhere + " and ch.c_gesnum in (select c_gesnum from tba_gescod where c_gesnam like '%"+gesnam.replace("'", "''")+"%') ";
      }

      strSql = "select ch.c_selloutdnum,substring(ch.c_operatdate,1,10)"
    		  + ",ch.c_status,ch.c_contractnum,ch.c_operator,tg.c_gesnam,ch.c_gesnum,ch.c_amt"
    		  +",ch.c_apppsn,substring(ch.c_makdat,1,10),ch.c_issdat,ch.c_stfnam,ch.c_wahman"
    		  +",ch.c_wahnum,ch.c_recmrk,ch.c_remark,ch.c_ex1,ch.c_rmbamt,ch.c_balaamt"
    		  +",ch.c_balastatus,ch.c_rectype,ch.c_billtype,ch.c_compnum,ch.c_cursys,ch.c_exrate"
    		  +",ch.c_filename,ch.c_salesperson,te.c_compnam"
    		  +" from (DBA.tbs_selloutdepoth as ch left join DBA.tba_gescod as tg on ch.c_gesnum=tg.c_gesnum)"
    		  +" left join DBA.tbt_exportincinfo as te on ch.c_compnum = te.c_compnum"
    		  +" where ch.c_recmrk='" + String.valueOf(recmrk).replace("'", "''") + "' and "
    		  + "ch.c_operatdate between '" + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "' "
                      + strstfinfo + strStatus + strHelpMark + strSelloutdnum
                      + strWhere + " Order by ch.c_operatdate desc ";
      al_Tmp = dbManipulation.execSQL(strSql, 28); //根据条件搜索
      int count=0;
      if (pageCount * pageIndex >= al_Tmp.size()) //判断返回的条数
        count = al_Tmp.size();
      else
        count = pageCount * pageIndex;
      for (int i = pageCount * (pageIndex - 1); i < count; i++) {
        ArrayList al = new ArrayList();
        ArrayList al_Tmp2 = (ArrayList) al_Tmp.get(i);
        if (al_Tmp2.get(0) == null)
          reselloutdnum = "";
        else
          reselloutdnum = al_Tmp2.get(0).toString().trim();
        if (al_Tmp2.get(1) == null
                || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
          operatdate = "";
        else
          operatdate = al_Tmp2.get(1).toString().trim();
        if (al_Tmp2.get(2) == null
                || al_Tmp2.get(2).toString().trim().equals(""))
        {
          if (language.equals("en-us"))
                    restatus = "Input";
                else
                    restatus = "录入";
        }else if("".equals(billtype)){
              if (language.equals("en-us")) {
                      switch (Integer.parseInt(al_Tmp2.get(2).toString().
                              trim())) {
                          case 0:
                              restatus = "Cancel";
                              break;
                          case 1:
                              restatus = "Input";
                              break;
                          case 2:
                              restatus = "pending approval";
                              break;
                          case 3:
                              restatus = "Confirm";
                              break;
                          case 4:
                              restatus = "Approval Return";
                              break;
                          default:
                              restatus = "Input";
                              break;
                      }
                  } else {
                      switch (Integer.parseInt(al_Tmp2.get(2).toString().
                              trim())) {
                          case 0:
                              restatus = "作废";
                              break;
                          case 1:
                              restatus = "录入";
                              break;
                          case 2:
                              restatus = "申请审批";
                              break;
                          case 3:
                              restatus = "确认";
                              break;
                          case 4:
                              restatus = "审批退回";
                              break;
                          default:
                              restatus = "录入";
                              break;
                      }
                  }
        }else if("I".equals(billtype)){
              if (language.equals("en-us")) {
                      switch (Integer.parseInt(al_Tmp2.get(2).toString().
                              trim())) {
                          case 0:
                              restatus = "Cancel";
                              break;
                          case 1:
                              restatus = "Input";
                              break;
                          case 3:
                              restatus = "Confirm";
                              break;

                          default:
                              restatus = "Input";
                              break;
                      }
                  } else {
                      switch (Integer.parseInt(al_Tmp2.get(2).toString().
                              trim())) {
                          case 0:
                              restatus = "作废";
                              break;
                          case 1:
                              restatus = "录入";
                              break;
                          case 3:
                              restatus = "确认";
                              break;

                          default:
                              restatus = "录入";
                              break;
                      }
                  }

        }
        if (al_Tmp2.get(3) == null)
              reshipmentnum = "";
            else
              reshipmentnum = al_Tmp2.get(3).toString().trim();
            if (al_Tmp2.get(4) == null)
              operator = "";
            else
              operator = al_Tmp2.get(4).toString().trim();
            if (al_Tmp2.get(5) == null)
                gesnam = "";
              else
                gesnam = al_Tmp2.get(5).toString().trim();
            if (al_Tmp2.get(6) == null)
                gesnum = "";
              else
                gesnum = al_Tmp2.get(6).toString().trim();
              if (al_Tmp2.get(7) == null)
                amt = "0.00";
              else
                amt = al_Tmp2.get(7).toString().trim();
              if (al_Tmp2.get(27) == null)
                  compnam = "";
                else
                  compnam = al_Tmp2.get(27).toString().trim();
        al.add(reselloutdnum);//0
        al.add(reshipmentnum);
        al.add(gesnam);
        al.add(operator);
        al.add(operatdate);
        al.add(amt);//5
        al.add(restatus);
        if(al_Tmp2.get(8)!=null) {
          al.add(al_Tmp2.get(8));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(9)!=null) {
          al.add(al_Tmp2.get(9));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(10)!=null) {
          al.add(al_Tmp2.get(10));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(11)!=null) {
          al.add(al_Tmp2.get(11));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(12)!=null) {
          al.add(al_Tmp2.get(12));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(13)!=null) {
          al.add(al_Tmp2.get(13));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(14)!=null) {
          al.add(al_Tmp2.get(14));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(15) != null) {
          al.add(al_Tmp2.get(15));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(16) != null) {
          al.add(al_Tmp2.get(16));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(17) != null) {
          al.add(al_Tmp2.get(17));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(18) != null) {
          al.add(al_Tmp2.get(18));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(19) != null) {
          al.add(al_Tmp2.get(19));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(20) != null) {
          al.add(al_Tmp2.get(20));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(21) != null) {
          al.add(al_Tmp2.get(21));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(22) != null) {
          al.add(al_Tmp2.get(22));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(23) != null) {
            al.add(al_Tmp2.get(23));
          }
          else {
        	  al.add("");
          }
        if(al_Tmp2.get(24) != null) {
          al.add(al_Tmp2.get(24));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(25) != null) {
          al.add(al_Tmp2.get(25));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(26) != null) {
          al.add(al_Tmp2.get(26));
        }
        else {
          al.add("");
        }
        al.add(gesnum);
        al.add(al_Tmp2.get(2));
        al.add(compnam);
      arraylist.add(al);
      }
      hm.put("Record", arraylist);
      hm.put("count", String.valueOf(al_Tmp.size()));

    } catch (Exception ex) {
      System.out.println(strSql);
      log.writeLog("ERROR", "", "", "SelloutdepotBean",
                   "getAllSelloutCdepoth", "SelloutdepotBean--->getAllSelloutCdepoth():"
                   + "异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());

    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("SelloutdepotBean-->getAllSelloutCdepoth():关闭数据库失败" + e.getMessage());
      }
    }
    return hm;
  }
  
  //发货单列表界面构建XML主方法
  public StringBuffer getAllSelloutCdepothXML(String tenantID, String bdate, String edate,
                                              int pageCount, int pageIndex,
                                              String selloutdnum, String status, String helpmark, 
                                              String recmrk, String usr_id,String strgesnam,String strgesnum,String shipmentnum) {
    return getAllSelloutCdepothXML(tenantID, bdate,edate, pageCount,
                                   pageIndex,selloutdnum, status,  helpmark,
                                    recmrk, usr_id, strgesnam, strgesnum, shipmentnum,"");
  }
  
  //发货单列表界面构建XML主方法
  public StringBuffer getAllSelloutCdepothXML(String tenantID, String bdate, String edate,
                                              int pageCount, int pageIndex,
                                              String selloutdnum, String status, String helpmark, 
                                              String recmrk, String usr_id,String strgesnam,String strgesnum,String shipmentnum,String billtype) {
	  StringBuffer strXML = new StringBuffer();
	try{
		 //获取区分部门管理员还是操作员的标志
	    String dptadminfalg=optSesEJB.getOptVal(tenantID,"PURADMINMODE");
	    dptadminfalg=Utils.nullToDefault(dptadminfalg,"");
	    HashMap hm = new HashMap();
	    ArrayList list = null;
	
	   /**
	     * ***********************************< 检查登陆用户是否是全局KPI监控人员 >*************************************
	     */
	    
		Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,  "watalltrk",
	                                              new Character('U'));
		String flag = "N";
		for (int h = 0; h < v.size(); h++) {
		      if (v.get(h).toString().trim().equals(usr_id)) {
		      //如果是全局监控人员标志为Y
		      flag = "Y";
		      break;
		      }
		}
	    /**
	     * ********************************< 设置用户操作权限 >********************************
	     */
	    //将主表权限信息赋给vectorModprm
	    Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "SaleOut", tenantID);
	
	    //主表操作权限的变量定义
	    String isDsp = "";
	    String isDspdpt = "";
	    String isAdd = "";
	    String isDel = "";
	    String isDeldpt = "";
	    //金额列标识
	    String amtflag = "";
	    String language=optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
	    language=Utils.nullToDefault(language, "zh-cn");
	    if (vectorModprm.size() > 0 && vectorModprm != null) {
	     //主表查询权
        isDsp = vectorModprm.get(5).toString();
        isDsp=Utils.nullToDefault(isDsp,"");
        //主表本部门查询权
        isDspdpt = vectorModprm.get(2).toString();
        isDspdpt=Utils.nullToDefault(isDspdpt,"");
        //主表添加权
        isAdd = vectorModprm.get(0).toString();
        isAdd=Utils.nullToDefault(isAdd,"");
        //主表删除权
        isDel = vectorModprm.get(6).toString();
        isDel=Utils.nullToDefault(isDel,"");
        //主表本部门删除权
        isDeldpt = vectorModprm.get(3).toString();
        isDeldpt=Utils.nullToDefault(isDeldpt,"");
        //是否明文显示金额
        amtflag=vectorModprm.get(8).toString();
        amtflag=Utils.nullToDefault(amtflag,"");
	    }
        String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
        optValue = Utils.nullToDefault(optValue,"20");

        String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
        optValue2 = Utils.nullToDefault(optValue2,"5;10;20;50;100");

        StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
        ArrayList al1 = new ArrayList();

        while (stToken2.hasMoreTokens()) {
            al1.add(stToken2.nextToken());
        }

        int Pflag = 0;

        for (int k = 0; k < al1.size(); k++) {
            if (al1.get(k).toString().trim().equals(optValue)) {
                Pflag = 1;

                break;
            }
        }

        if (Pflag == 0) {
            stToken2 = new StringTokenizer(optValue2, ";");
            optValue = stToken2.nextToken();
        }

        if (pageCount == 0 || optValue != null) {
           pageCount = Integer.parseInt(optValue);
        }

	    hm=getAllSelloutCdepoth(bdate,edate, pageCount, pageIndex,
	            selloutdnum, status, helpmark,
	            recmrk,  usr_id, strgesnam,  strgesnum,shipmentnum,billtype);
	    
	    list = (ArrayList) hm.get("Record");
	    
	    strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	    strXML.append("<root>");
	    
	    //页面显示元数据设置
	    strXML.append("<metadata category=\"page\">");
	    strXML.append("<item name=\"title\">出库单</item>");
	   	strXML.append("</metadata>");
	  	//form
	   	strXML.append("<metadata category=\"form\">");
	    strXML.append("</metadata>");
	  	//表格数据设置
	   	strXML.append("<metadata category=\"grid\">");
	   	
	    int cnt = Integer.parseInt(String.valueOf(hm.get("count")));
	    strXML.append("<rows name=\"grid1\" total_count=\"" + cnt + "\">");
	    strXML.append("<head>");
	   
	    if(language.equals("en-us")){
	    	strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">select</column>");
		    strXML.append("<column type=\"ro\" id=\"c_selloutdnum\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"100\">SaleOut No.</column>");
		    strXML.append("<column type=\"ro\" id=\"c_contractnum\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"100\">Shipment No.</column>");
		    strXML.append("<column type=\"ro\" id=\"c_compnum\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"300\">export house</column>");
		    strXML.append("<column type=\"ro\" id=\"c_gesnam\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"300\">Customers</column>");
		    strXML.append("<column type=\"ro\" id=\"c_operator\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"80\">Operator</column>");
		    strXML.append("<column type=\"ro\" id=\"c_operatdate\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"80\">Operat Date</column>");
		    strXML.append("<column type=\"ro\" id=\"c_amt\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"100\">Amt</column>");
		    strXML.append("<column type=\"ro\" id=\"c_status\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"80\">Status</column>");
	    }
	    else{
	    	strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
		    strXML.append("<column type=\"ro\" id=\"c_selloutdnum\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"100\">出库单号</column>");
		    strXML.append("<column type=\"ro\" id=\"c_contractnum\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"100\">发票号</column>");
		    strXML.append("<column type=\"ro\" id=\"c_compnum\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"300\">出口公司</column>");
		    strXML.append("<column type=\"ro\" id=\"c_gesnam\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"300\">客户名称</column>");
		    strXML.append("<column type=\"ro\" id=\"c_operator\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"80\">制单人</column>");
		    strXML.append("<column type=\"ro\" id=\"c_operatdate\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"80\">制单日期</column>");
		    strXML.append("<column type=\"ro\" id=\"c_amt\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"100\">金额</column>");
		    strXML.append("<column type=\"ro\" id=\"c_status\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"80\">状态</column>");
	    }
	   	strXML.append("<settings><colwidth>px</colwidth></settings>");
	    strXML.append("</head>");
	
	    //表格body数据
	    if (list != null && list.size() > 0) {
	        ArrayList list_tmp = null;
	        String operID = "";
	        String operName = "";
	        Vector al = null;
	        for (int i = 0; i < list.size(); i++) {
	            list_tmp = (ArrayList) list.get(i);
	            if (list_tmp != null) {
	                strXML.append("<row id=\"" + Utils.replaceCharForXml(list_tmp.get(0).toString().trim()) +
	                        "\">");
	
	                operID = (list_tmp.get(3) == null) ? "" :
	                        list_tmp.get(3).toString().trim();
	
	                if ("".equals(operID)) {
	                    operName = "";
	                } else {
	                	// 取出操作员信息
	                	operName = "";
	                	al = usrPrmSesEJB.getUsrLstByWhere(tenantID, " and c_stfnum='" + operID.replace("'", "''") + "' ");
	
	                    if (al != null && al.size() > 0) {
	                        operName = (al.get(0) == null) ? "" :
	                                ((ArrayList) al.get(0)).get(1).toString().trim();
	                    }
	                }
	                strXML.append("<cell>" + 0 + "</cell>");
	                strXML.append("<cell><![CDATA[<a href='javascript:openUpd(\""+
	                        list_tmp.get(0).toString().trim() +"\")'>"+
	                        Utils.specialCharForXml((list_tmp.get(0) == null) ? "" : list_tmp.get(0).toString().trim()) +"</a>]]></cell>");
	                strXML.append("<cell>" +
	                        Utils.specialCharForXml((list_tmp.get(1) == null) ? "" :
	                                        list_tmp.get(1).toString().trim()) + "</cell>");
	                strXML.append("<cell>" +
		                        Utils.specialCharForXml((list_tmp.get(28) == null) ? "" :
		                                        list_tmp.get(28).toString().trim()) + "</cell>");
	                strXML.append("<cell>" +
	                        Utils.specialCharForXml((list_tmp.get(2) == null) ? "" :
	                                        list_tmp.get(2).toString().trim()) + "</cell>");
	
	                strXML.append("<cell>" + Utils.specialCharForXml(operName) + "</cell>");
	
	               
	                strXML.append("<cell>" +
	                        Utils.specialCharForXml((list_tmp.get(4) == null) ? "" :
	                                        list_tmp.get(4).toString().trim()) + "</cell>");
	                strXML.append("<cell>" +
	                        Utils.specialCharForXml((list_tmp.get(5) == null) ? "" :
	                                        list_tmp.get(5).toString().trim()) + "</cell>");
	                strXML.append("<cell>" +
	                        Utils.specialCharForXml((list_tmp.get(6) == null) ? "" :
	                                        list_tmp.get(6).toString().trim()) + "</cell>");
	                strXML.append("</row>");
	            }
	        }
	  	} 
	    strXML.append("</rows>");
	    strXML.append("</metadata>");
	  	//end grid
	  	String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
	    if (interClose == null || interClose.equals("")) {
	      interClose = "N";
	    }
	    //系统管理员标志
	    String sysflag="N";
	    Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin",new Character('U'));
	    for (int h = 0; h < vt.size(); h++) {
	      if (vt.get(h).toString().trim().equals(usr_id)) {
	        //如果是系统管理员标志为Y
	        sysflag = "Y";
	        break;
	      }
	    }
	 	strXML.append("<setting>");
	 	//每页多少条
	 	strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
	 	strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>"); //每页行数设置列表
	 	strXML.append("<item name=\"allCount\">" + cnt+ "</item>");
	 	strXML.append("<item name=\"dptadminfalg\">" + dptadminfalg+ "</item>");
	 	strXML.append("<item name=\"isDsp\">" + isDsp+ "</item>");
	 	strXML.append("<item name=\"isDspdpt\">" + isDspdpt+ "</item>");
	 	strXML.append("<item name=\"isAdd\">" + isAdd+ "</item>");
	 	strXML.append("<item name=\"isDel\">" + isDel+ "</item>");
	 	strXML.append("<item name=\"isDeldpt\">" + isDeldpt+ "</item>");
	 	strXML.append("<item name=\"flag\">" + flag+ "</item>");
	 	strXML.append("<item name=\"interClose\">" + interClose+ "</item>");
	 	strXML.append("<item name=\"sysflag\">" + sysflag+ "</item>");
	}
	catch (Exception e) {
    e.printStackTrace();
    }
	  	strXML.append("</setting>");
	 	strXML.append("</root>");
	  	return strXML;
	  }
	
  //发货单列表数据方法
 
	  private HashMap getListToship(String tenantID, String[] colnum_sql,
              String strwhere, int pageCount, int pageIndex, String colid,
              String sort,String language) {
	HashMap hm = new HashMap();
	//Connection
	Connection connUsr = null;
	Vector vct = new Vector();
	ArrayList al_Tmp1 = new ArrayList();
	ArrayList al_Tmp2 = new ArrayList();
	ArrayList al_Tmp3 = new ArrayList();
	String colnum = "";
	int count = 0;
	String sql = "";
	
	//订单号
	String  contractnum= "";
	
	
	try {
	// connection
	connUsr = manager.getConnection("usr", tenantID);
	
	if (colnum_sql != null) {
	for (int i = 0; i < colnum_sql.length; i++) {
	colnum = colnum + colnum_sql[i] + ",";
	}
	}
	
	if (colnum.lastIndexOf(",") != -1) {
	//去掉最后的","
	colnum = colnum.substring(0, colnum.lastIndexOf(","));
	}
	
	// strwhere,排序条件处理
	if (strwhere == null) {
	strwhere = "";
	}
	
	if (colid == null || !colid.trim().matches("[A-Za-z_][A-Za-z0-9_]*")) {
	colid = "sh.c_exportdate,sh.c_shipmentnum";
	} else {
	colid = "sh." + colid.trim();
	}
	
	if (sort == null) {
	sort = " asc";
	} else if (sort.equals("des") || sort.equals("dsc")) {
	sort = " desc";
	} else {
	sort = " asc";
	}
	
	sql = "select "
	        +  colnum
	        + " from DBA.tbt_shipmenth as sh"
	        + " where sh.c_status in ('3','4','5','8','6')  "
	        + "and isnull(sh.c_outstockstatus,'') in ('1','') "
	        + strwhere + " order by " + colid + sort;
	
	
	// 带翻页的查询
	// 07. 执行以上组织好的SQL语句
	Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
	        ResultSet.CONCUR_READ_ONLY);
	
	ResultSet rs = st.executeQuery(sql);
	if (pageIndex > 1 && pageCount > 0)
		rs.absolute(pageCount * (pageIndex - 1));
	
	while (rs.next()) {
		String strTmp = "";
		if (count >= pageCount) {
			break;
		}
		// 000.将数据库纪录插入结果集
		al_Tmp3 = new ArrayList();
		// 06. 根据输出集合中的序号将查询的结果数据放入到数组中
		for (int i = 0; i < colnum_sql.length; i++) {
			if (colnum_sql[i].trim().equals("sh.c_shipmentnum")) {
				strTmp = rs.getString(i + 1);
				break;
			}
			
		}
		al_Tmp3.add(strTmp);
		for (int i = 0; i < colnum_sql.length; i++) {
			strTmp = rs.getString(i + 1);
			if (colnum_sql[i].trim().equals("sh.c_status")) {
				if(language.equals("en-us")){
					if ("3".equals(strTmp)){
						al_Tmp3.add("Plan confirmation" );
					   }
					else if ("4".equals(strTmp)){
					al_Tmp3.add("Single entry Booking" );
					   }
					else if ("5".equals(strTmp)){
					al_Tmp3.add("Have been booking" );
					   }
					else if ("8".equals(strTmp)){
					al_Tmp3.add("Plan approval by" );
					   }
					else if ("6".equals(strTmp)){
					al_Tmp3.add("Packing already" );
					   }				
				}
				else{
					if ("3".equals(strTmp)){
						   al_Tmp3.add("计划确认" );
						}
					else if ("4".equals(strTmp)){
						   al_Tmp3.add("订舱单录入" );
						   }
					else if ("5".equals(strTmp)){
						   al_Tmp3.add("已订舱" );
						   }
					else if ("8".equals(strTmp)){
					  al_Tmp3.add("计划单审批通过" );
						   }
						else if ("6".equals(strTmp)){
						   al_Tmp3.add("已装箱" );
						   }					   
				}

					
			} else {
				al_Tmp3.add(strTmp);
			}
		}
		
		vct.add(al_Tmp3);
		count++;
	}
	rs.last();
	count = rs.getRow();
	rs.close();
	st.close();
} catch (Exception ex) {
	System.out.println("ERROR-->SelloutdepotBean-->getListToship:strSql="
			+ sql);
	log.writeLog("ERROR", "", "", "SelloutdepotBean",
			"getListToship", ex.getMessage());
	throw new EJBException(ex.getMessage());
} finally {
	try {
		if (connUsr != null) {
			manager.freeConnection("usr" + tenantID, connUsr);
		}
	} catch (Exception e) {
	}
}
hm.put("vct", vct);
// 表明总行数
hm.put("allCount", String.valueOf(count));
return hm;
}



    public StringBuffer getListForShipToSale(String tenantID ,  String usr_id, String stfcod, int pageCount, int pageIndex, String colid, String sort,String vcolnum,String vhelpmark)
    {
        StringBuffer strXML = new StringBuffer("");
        HashMap	hm = null;
        String[] colnum_sql = null;

        try {
            //是否属于 watalltrk 权限组
            String purflag="N";
            tenantID = Utils.getTenantID(tenantID);
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
            for (int h=0;h<v.size();h++)
            {
                if (v.get(h).toString().trim().equals(usr_id)) {
                    purflag="Y";
                    break;
                }
            }
            Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"T0135",tenantID);
            String isDsp ="";
            String isDspdpt="";
            String amtflag="";
            if(vectorModprm.size() >0 && vectorModprm != null){
                isDsp = vectorModprm.get(5).toString(); //决策支持
                isDsp = Utils.nullToDefault(isDsp, "");
                isDspdpt = vectorModprm.get(2).toString(); //是不是领导
                isDspdpt = Utils.nullToDefault(isDspdpt, "");
                amtflag= vectorModprm.get(8).toString(); //是否查看金额
                amtflag = Utils.nullToDefault(amtflag, "");
            }
            vectorModprm = usrPrmSesEJB.getModprm(usr_id,"SaleOut",tenantID);
            String isAdd = "";
            if(vectorModprm.size() >0 && vectorModprm != null){
                isAdd = vectorModprm.get(0).toString();
                isAdd = Utils.nullToDefault(isAdd, "");
            }

            String stfnam="";
            String stfnum="";
            List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            if(!"".equals(usr_id)){
                for(int i=0;i<usrLst1.size();i=i+4){  //根据usr获取stfnam 和stfnum
                    if( ((String)usrLst1.get(i+0)).equals(usr_id) ){
                        stfnam =((String)usrLst1.get(i+1)).trim();
                        stfnum =((String)usrLst1.get(i+2)).trim();
                        break;
                    }
                }
            }
            String dptadminfalg =optSesEJB.getOptVal(tenantID,"PURADMINMODE");//获取是身门的全模块的管理员
            dptadminfalg = Utils.nullToDefault(dptadminfalg,"");
            HashMap hmDptcod = new HashMap();
            ArrayList alDptcod = new ArrayList();

            if (dptadminfalg .equals("M")){
                hmDptcod = entUsrSes.getDptmanager("", stfnam);
                alDptcod = (ArrayList) hmDptcod.get("Record");  //根据管理的部门编码获取用户编号 --管理部门
            }


            String salesfollowbillfalg = optSesEJB.getOptVal(tenantID,"SALESDOCUMENT");
            salesfollowbillfalg = Utils.nullToDefault(salesfollowbillfalg,"N");
            String  stfnumS =  "''";
            String strwhere = "";
            String dptcod="";
            if("Y".equals(salesfollowbillfalg)){
                if("Y".equals(purflag)){  //无权限限制 直接看整个集团的所有的单据
                    strwhere = "";
                }else if(isDsp.equals("T")){ // 决策支持 看所有的集团的用户的单据
                    strwhere = "";
                }else if("M".equals(dptadminfalg) && alDptcod.size()>0 || "M".equals(dptadminfalg) && isDspdpt.equals("T")){ // 看自己和下属

                    for (int i = 0; i < alDptcod.size(); i++) {
                        if((entUsrSes.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(),usrLst1) !=null) && !entUsrSes.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(),usrLst1).equals("")){
                            stfnumS =  stfnumS + "," + entUsrSes.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(),usrLst1);
                        }
                    }
                    int nI=stfnumS.indexOf(usr_id);
                    if(!isDspdpt.equals("T") && nI ==-1 ){ //局部领导
                        stfnumS =   stfnumS+ "," +"'"+usr_id+"'";
                    }
                   if(isDspdpt.equals("T")){ //全局领导
                       Vector vectorDptcod =null;

                       if (dptadminfalg .equals("M")){

                           vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum("", stfcod);
                           if (vectorDptcod != null && vectorDptcod.size() > 0) {
                               dptcod = (String) vectorDptcod.get(0);
                           }
                           if (dptcod == null) {
                               dptcod = "";
                           }
                        }
                        if ("M".equals(dptadminfalg )  && !dptcod .equals("") && !entUsrSes.getStfcode(dptcod,usrLst1).equals("")){
                            stfnumS = stfnumS + "," +entUsrSes.getStfcode(dptcod,usrLst1); //取管理员所在部门编码
                        }
                    }
                     strwhere = "and sh.c_stfnum in (" + stfnumS + ") ";
                }else{
                    strwhere = "and sh.c_stfnum='"+usr_id+"'"; //看自己,不看下属
                }
             }else {
                strwhere = "";
             }


             // 列名只保留标识符字符，检索值中的单引号转义，防止 SQL 注入
             String safeColnum = vcolnum == null ? null : vcolnum.replaceAll("[^\\w.]", "");
             String safeHelpmark = vhelpmark == null ? null : vhelpmark.replace("'", "''");
             strwhere = strwhere + " and sh."+safeColnum+" like '%"+safeHelpmark+"%'";
         
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">"); // 页面级别
            strXML.append("<item name=\"title\">待出库出货计划单</item>"); // 标题
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"form\">"); // 表单
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"grid\">"); // 表格（列表）

            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"T0135_desk","c_qryord");
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl="";
            String c_inputtyp="";
            String c_datatyp="";
            String c_editflg="";
            String c_length="";
            String c_colenam="";
            String language = optSesEJB.getOptUsrSet(tenantID,usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language,"zh-cn");
            colnum_sql = new String[arraylist.size()];
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            int ContrNUM=0;
            int remarkNUM=-1;
            for (int i = 0; i < arraylist.size(); i++)
            {
                c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList)arraylist.get(i)).get(21) == null ? "" : ((ArrayList)arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
                c_length =  ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
                if(c_length.equals(""))
                {
                    c_length = "120";
                }
                if(c_colnum.equals("c_compnum"))
                {
                    colnum_sql[i]="(select c_compnam from tbt_exportincinfo where c_compnum=sh.c_compnum) as compnam";
                }else if(c_colnum.equals("c_dzynum"))
                {
                    colnum_sql[i]="(select c_stfnam from ta_stfcod where c_stfnum=sh.c_dzynum) as dzynam";
                }else if(c_colnum.equals("c_exportdate"))
                {
                    colnum_sql[i]="DATEFORMAT(sh.c_exportdate,'YYYY-MM-DD')";
                }else
                {
                    colnum_sql[i]="sh."+c_colnum;
                }
                if(c_dsplbl.equals("Y"))
                {
                    c_dsplbl="false";
                }else
                {
                    c_dsplbl="true";
                }
                if(!amtflag.equals("T") && c_colnum.equals("c_amt"))
                {
                    c_dsplbl="true";
                }
                if(language.equals("en-us") && !c_colenam.equals(""))
                {
                    c_colcurnam=c_colenam;
                }
                if(c_editflg.equals("Y"))
                {
                    if(c_inputtyp.equals("S"))
                    {
                        c_inputtyp="co";
                    }else if(c_inputtyp.equals("T"))
                    {
                        c_inputtyp="txt";
                    }else if(c_inputtyp.equals("D"))
                    {
                        c_inputtyp="calendar";
                    }else if(c_inputtyp.equals("C"))
                    {
                        c_inputtyp="ch";
                    }else if(c_inputtyp.equals("R"))
                    {
                        c_inputtyp="ra";
                    }else if(c_inputtyp.equals("I"))
                    {
                        c_inputtyp="img";
                    }else
                    {
                        c_inputtyp="ed";
                    }

                }else
                {
                    c_inputtyp="ro";
                }
                if(c_datatyp.equals("C"))
                {
                    c_datatyp="str";
                }else if(c_datatyp.equals("N"))
                {
                    c_datatyp="int";
                }else
                {
                    c_datatyp="str";
                }
                if(c_colnum.equals("c_remark")){
                	remarkNUM=i;
                }
                if(c_colnum.equals("c_shipmentnum"))
                {

                    ContrNUM=i;
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"oWin\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                }else if("c_gesnam".equals(c_colnum)){
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\""+ "*" +"\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                }else
                {
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\""+ c_length +"\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                }
            }
            if(language.equals("en-us"))
            {
                 strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"100\">Operation</column>");
            }else		 
            {
                 strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"100\">操作</column>");
            }

            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");

            int cnt = 0;
            if (colnum_sql != null)
            {
                hm = getListToship(tenantID,colnum_sql,strwhere,pageCount,pageIndex,colid,sort,language);


                Vector vcd=null;
                if (hm != null) {
                    vcd = (Vector) hm.get("vct");
                }

                cnt = Integer.parseInt((String) hm.get("allCount"));
                if (vcd != null)
                {
                    for (int i = 0; i < vcd.size(); i++)
                    {
                        ArrayList al = (ArrayList)vcd.get(i);
                        if (al != null)
                        {
                            String c_remark = "";
                            strXML.append("<row id=\"" + Utils.replaceCharForXml(al.get(0).toString().trim()) + "\">");
                            for (int j = 1; j < al.size(); j++)
                            {
                            	if(ContrNUM==(j-1))
                                {
                            		strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "^opendetail(\""+al.get(0).toString().trim()+"\")^1</cell>");
                                }else
                                {
                                	if(remarkNUM == (j-1)){
                                		c_remark = (al.get(j) == null ? "" : al.get(j).toString().trim());
                                		
                                	}
                                	
                                    strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>");
                                }
                            }
                            c_remark=c_remark.replaceAll("\r\n", "<br>");  
                            c_remark=c_remark.replaceAll("\n", "<br>");  
                            c_remark=c_remark.replaceAll("\r", "<br>");  
                            if(language.equals("en-us"))
                            {
                                strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick='openSeleproduct(\""+al.get(0).toString().trim()+"\",\""+(al.get(al.size()-1)  == null ? "" : al.get(al.size()-1).toString().trim())+"\",\""+c_remark+"\")'>Generate delivery receipt</a>")+"</cell>");
                            }else
                            {
                                strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick='openSeleproduct(\""+al.get(0).toString().trim()+"\",\""+(al.get(al.size()-1)   == null ? "" : al.get(al.size()-1).toString().trim())+"\",\""+c_remark+"\")'>生成出库单</a>")+"</cell>");
                            }
                            strXML.append("</row>");
                        }
                    }
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");

            //获取默认每页条数
            String optValue = optSesEJB.getOptUsrSet(tenantID,usr_id, "ROWPERDEFAULTPAG");
            optValue = Utils.nullToDefault(optValue,"20");

            //获取分页条数列表
            String optValue2 = optSesEJB.getOptUsrSet(tenantID,usr_id, "ROWPERPAG");
            optValue2 = Utils.nullToDefault(optValue2,"5;10;20;50;100");

            StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
            ArrayList al = new ArrayList();
            while (stToken2.hasMoreTokens())
            {
                al.add(stToken2.nextToken());
            }

            int Pflag=0;
            for(int k=0;k<al.size();k++)
            {
                if(al.get(k).toString().trim().equals(optValue))
                {
                    Pflag=1;
                    break;
                }
            }
            if(Pflag==0)
            {
                stToken2 = new StringTokenizer(optValue2, ";");
                optValue = stToken2.nextToken();
            }

            String sysflag="N";
            Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
            for (int h=0;h<vt.size();h++)
            {
                if (vt.get(h).toString().trim().equals(usr_id)) {
                    sysflag="Y";
                    break;
                }
            }
            strXML.append("<setting>");
            strXML.append("<item name=\"pageCount\">" + optValue + "</item>");
            strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
            strXML.append("<item name=\"allCount\">" + cnt + "</item>");
            strXML.append("<item name=\"dptadminfalg\">" + dptadminfalg + "</item>");
            strXML.append("<item name=\"isDsp\">" + isDsp + "</item>"); //看值的决策支持
            strXML.append("<item name=\"isDspdpt\">" + isDspdpt +"</item>"); //判断部门领导
            strXML.append("<item name=\"isAdd\">" + isAdd +"</item>");
            strXML.append("<item name=\"salesfollowbillfalg\">" +salesfollowbillfalg+"</item>");
            strXML.append("<item name=\"sysflag\">" +sysflag+"</item>");
            strXML.append("</setting>");
            strXML.append("</root>");

        } catch (Exception e)
        {
            System.out.println("Error!-->SelloutdepotBean-->getListForShipToSale-->strXML="+strXML);

            log.writeLog("ERROR","","","SelloutdepotBean","getListForShipToSale",e.getMessage());
            throw new EJBException(e.getMessage());
        }
        
        return strXML;
    }



    

 /*
  * 不带单据类型的重载，billtype 传空串
  */
    public StringBuffer getOneSellOutToAdd(String dbURL, String modNum,String usr_id,String usrName,String stfcod) {
        return getOneSellOutToAdd(dbURL, modNum,usr_id,usrName,stfcod,"");
    }

	/**
	 * 新增出库单页面
	 */
	public StringBuffer getOneSellOutToAdd(String dbURL, String modNum, String usr_id, String usrName, String stfcod,
			String billtype) {
		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";// 系统管理员标识
		String purflag = "N";// 超级权限标识
		String billdate = "";// 单据日期
		String baladate = "";// 平衡日期
		String[] colnum_sql = null;// 列号
		String selloutdnum = "";// 出库单号
		String readflag = "N";// 只读标志
		try {
			if ("".equals(billtype)) {
				modNum = Utils.nullToDefault(modNum, "SaleOut_edit");
			} else if ("I".equals(billtype)) {
				modNum = Utils.nullToDefault(modNum, "Imout_edit");
			}
			dbURL = Utils.getTenantID(dbURL);// 取得企业注册或标准登陆主键
			if (usr_id == null) {
				usr_id = "";
			}
			usr_id = usr_id.trim();
			usrName = Utils.nullToSpace(usrName);
			stfcod = Utils.nullToSpace(stfcod);
			// 取得出库单号
			Vector vc = saleConSes.getBillNumSe("SaleOut");
			selloutdnum = (String) vc.get(1);
			readflag = (String) vc.get(0);
			if (readflag.equals("H")) {
				readflag = "Y";
			} else {
				readflag = "N";
			}
			// 判断是否系统管理员
			Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
			for (int h = 0; h < vl.size(); h++) {
				if (vl.get(h).toString().trim().equals(usr_id)) {
					sysflag = "Y";
					break;
				}
			}
			// 判断是否采购专员
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "splcontroller", new Character('U'));
			for (int h = 0; h < v.size(); h++) {
				if (v.get(h).toString().trim().equals(usr_id)) {
					purflag = "Y";
					break;
				}
			}
			// 板块开发时间
			String modboarddataft = optSesEJB.getOptVal(dbURL, "MODBOARDDATAFT");
			modboarddataft = Utils.nullToSpace(modboarddataft);
			// 判断屏蔽金额
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "SaleOut", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			// 未审核制单不允许打印
			String printflag = optSesEJB.getOptVal(dbURL, "NOAUDITPASSMANUFACTURERESTRICTPR");
			printflag = Utils.nullToDefault(printflag, "N");
			if (!printflag.equals("Y")) {
				printflag = "N";
			}
			// 流程控制
			String flowlenth = "";
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id, "SaleOut");
			if (list_flow != null && list_flow.size() > 0) {
				if (list_flow.size() == 1) {
					flowlenth = "1";
				} else {
					flowlenth = "N";
				}
			} else {
				flowlenth = "0";

			}
			// 判断是否有反馈-单据模板
			HashMap hmPrint = null;
			ArrayList alPrint = null;
			String datasource = "M";// 数据来源
			if ("".equals(billtype)) {
				datasource = "M";
			} else if ("I".equals(billtype)) {
				datasource = "Imout";
			}
			int incount = 0;
			String documentnum = "";
			String documentname = "";
			hmPrint = documentSes.getDocumentTempletList(datasource);
			// 查找默认文本
			if (hmPrint != null) {
				alPrint = (ArrayList) hmPrint.get("Record");
			}
			if (alPrint != null) {
				incount = alPrint.size();
			}
			if (incount == 1) {
				datasource = ((ArrayList) alPrint.get(0)).get(5).toString().trim();
				documentnum = ((ArrayList) alPrint.get(0)).get(0).toString().trim();
				documentname = ((ArrayList) alPrint.get(0)).get(1).toString().trim();
				HashMap hms = null;
				ArrayList als = null;
				hms = documentSes.getDocumentsList(selloutdnum, datasource);
				if (hms != null) {
					als = (ArrayList) hms.get("Record");
				}
				if (als.size() > 0 && documentnum.equals(((ArrayList) als.get(0)).get(1) == null ? ""
						: ((ArrayList) als.get(0)).get(1).toString().trim())) {
					if (((ArrayList) als.get(0)).get(2) == null) {
						documentname = "";
					} else {
						documentname = ((ArrayList) als.get(0)).get(2).toString().trim();
					}
				}
			}
			// 关于日期
			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			billdate = sdFormat.format(date);
			baladate = sdFormat.format(date);
			// 计量单位
			Vector jbdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0022"));
			Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0074"));
			// 仓库信息
			Vector vwahset = stock.getAllWahSetInfo();
			// 取得币种
			Cursys cursys_hm = new Cursys();
			HashMap hmcursys = new HashMap();
			ArrayList alcursys = null;
			hmcursys = cursys_hm.getCursysList();
			if (hmcursys != null) {
				alcursys = (ArrayList) hmcursys.get("partRecord");
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			// 标题
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">新增出库单</item>");
			strXML.append("</metadata>");
			// 配制参数
			strXML.append("<setting>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");// 系统管理员标识
			strXML.append("<item name=\"purflag\">" + purflag + "</item>");// 超级权限标识
			strXML.append("<item name=\"readflag\">" + readflag + "</item>");
			strXML.append("<item name=\"status\">1</item>");// 制单状态
			strXML.append("<item name=\"modboarddataft\">" + modboarddataft + "</item>");// 板块开发时间
			strXML.append("<item name=\"printflag\">" + printflag + "</item>");// 独立的控制项级权限标识
			strXML.append("<item name=\"addflag\">T</item>");// 新增
			strXML.append("<item name=\"updflag\">T</item>");// 更新
			strXML.append("<item name=\"dptadminfalg\"></item>");// 部门管理员标志
			strXML.append("<item name=\"isUpdptNum\">Y</item>");// 部门管理员可修改部门号
			strXML.append("<item name=\"dptFlag\"></item>");// 部门管理员可修改部门号
			strXML.append("<item name=\"createman\"></item>");// 制单人
			strXML.append("<item name=\"createdate\"></item>");// 制单日期
			strXML.append("<item name=\"datasource\">" + datasource + "</item>");// 数据源
			strXML.append("<item name=\"documentnum\">" + String.valueOf(documentnum) + "</item>");// 单据号
			strXML.append("<item name=\"incount\">" + String.valueOf(incount) + "</item>");// 数据源个数
			strXML.append("<item name=\"documentname\">" + Utils.specialCharForXml(documentname) + "</item>");// 单据名称
			strXML.append("<item name=\"flowlenth\">" + Utils.specialCharForXml(flowlenth) + "</item>");// 流程个数
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("<item name=\"selloutdnum\" required = \"true\">" + selloutdnum + "</item>");
			strXML.append("<item name=\"shipmentnum\"></item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(usrName) + "</item>");
			strXML.append("<item name=\"stfnum\">" + Utils.specialCharForXml(stfcod) + "</item>");
			strXML.append("<item name=\"gesnam\"></item>");
			strXML.append("<item name=\"compnum\"></item>");
			strXML.append("<item name=\"remark\"></item>");
			strXML.append("<item name=\"cursys\" value=\"\"></item>");
			strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"\"></item>");
			if (alcursys != null) {
				for (int k = 0; k < alcursys.size(); k++) {
					strXML.append("<item name=\"cursys\" value=\""
							+ Utils.replaceCharForXml(((ArrayList) alcursys.get(k)).get(0).toString().trim())
							+ "\"></item>");
					strXML.append(
							"<item name=\"CurSys_ExRate\" force=\"true\" value=\""
									+ Utils.replaceCharForXml(
											((ArrayList) alcursys.get(k)).get(4).toString().trim())
									+ "\"></item>");
				}
			}
			strXML.append("<item name=\"wahnum\" required = \"true\" value=\"\"></item>");
			if (vwahset.size() > 0) {
				for (int k = 0; k < vwahset.size(); k = k + 4) {
					strXML.append("<item name=\"wahnum\"  value=\""
							+ Utils.replaceCharForXml(((String) vwahset.get(k)).trim()) + "\">"
							+ Utils.specialCharForXml(((String) vwahset.get(k + 1)).trim()) + "</item>");
				}
			}
			strXML.append("<item name=\"exrate\">1.000000</item>");
			strXML.append("<item name=\"billdate\">" + billdate + "</item>");
			strXML.append("<item name=\"baladate\">" + baladate + "</item>");
			strXML.append("</metadata>");
			// 列表
			strXML.append("<metadata category=\"grid\">");
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			// 对于客户端的语言
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			// 设置列号
			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			if (language.equals("zh-cn")) {
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append(
						"<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append(
						"<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");// 虽隐藏列，但得留位
			} else {
				strXML.append(
						"<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append(
						"<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append(
						"<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">The original serial number</column>");// 虽隐藏列，但得留位
			}
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				c_length = c_length.equals("") ? "120" : c_length;
				colnum_sql[i] = c_colnum;
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}
				if (!amtflag.equals("T")) {
					if (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt")) {
						c_dsplbl = "true";
					}
				}
				// 输入框类型
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}
				if (language.equals("en-us") && !c_colenam.equals("")) {
					c_colcurnam = c_colenam;
				}
				// 数据类型
				if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if (c_colnum.equals("c_otherunit") || c_colnum.equals("c_unit")) {
					strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"na\"" + " width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
					if (jbdw.size() > 0) {
						for (int j = 0; j < jbdw.size(); j = j + 4) {
							strXML.append(
									"<option value=\"" + Utils.replaceCharForXml(((String) jbdw.get(j + 1)).trim())
											+ "\">" + Utils.specialCharForXml(((String) jbdw.get(j + 1)).trim())
											+ "</option>");
						}
					}
					strXML.append("</column>");
				} else if (c_colnum.equals("c_pcs")) {
					strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"uint\""
							+ " sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
				} else if (c_colnum.equals("c_clsnam")) {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"slink\""
							+ " sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
				} else if (c_colnum.equals("c_packunit")) {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"na\"" + " width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
					if (bzdw.size() > 0) {
						for (int k = 0; k < bzdw.size(); k = k + 4) {
							strXML.append(
									"<option value=\"" + Utils.replaceCharForXml(((String) bzdw.get(k + 1)).trim())
											+ "\">" + Utils.specialCharForXml(((String) bzdw.get(k + 1)).trim())
											+ "</option>");
						}
					}
					strXML.append("</column>");
				} else {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
				}
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			// 在页面第一个列表框下面加有合计项，绑定合计
			String hjL = "合计," + "&nbsp;," + "&nbsp;,";
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty")
						|| c_colnum.equals("c_amt")) {
					hjL = hjL + "#stat_total,";
				} else {
					hjL = hjL + "&nbsp;,";
				}
			}
			// 去掉末尾的逗号
			hjL = hjL.substring(0, hjL.lastIndexOf(","));
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>" + Utils.specialCharForXml(hjL)
					+ "</param></call></beforeInit>");
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");

		} catch (Exception ex) {
			System.out.println("SelloutdepotBean-->getOneSellOutToAdd-->error-->strXML:" + strXML);
			log.writeLog("ERROR", "", "", "SelloutdepotBean", "getOneSellOutToAdd", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;

	}

	/**
	 * 选择发票列表，发票号、合同号、制单人、制单时间、部门号
	 *
	 */
	public HashMap getshipmentListtochoose(String tenantID, String strwhere) {
		HashMap hm = new HashMap();
		String strSql = "";
		DBManipulation1 dbManipulation = null;
		ArrayList list = new ArrayList();
		try {
			strwhere = Utils.nullToSpace(strwhere);
			dbManipulation = new DBManipulation1("usr");
			strSql = "select c_shipmentnum,c_contractnum,c_stfnam,subString(c_exportdate,1,10),c_gescod from tbt_shipmenth "
					+ "where c_status  in ('3','4','5','8','6') and isnull(c_outstockstatus,'')  in ('1','') " + strwhere
					+ " order by c_exportdate,c_shipmentnum asc";
			list = dbManipulation.execSQL(strSql, 5);
			hm.put("Records", list);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SelloutdepotBean", "getshipmentListtochoose()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception ex) {
				System.out.println("SelloutdepotBean-->getshipmentListtochoose():关闭数据库失败");
			}
		}
		return hm;
	}  

    public StringBuffer getOneSaleOutBySale(String tenantID, String modNum, String shipmentnum, String usr_id) {
        StringBuffer strXML = new StringBuffer("");
        ArrayList vc = null;
        HashMap hm = null;
        String colnum_sql[] = null;
        int goonum_num = 0;
        int pic_num = 0;
        String root = "";
        String syspath = "";
        try {

            modNum = Utils.nullToDefault(modNum, "SaleOut_edit");
            syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");

            tenantID = Utils.getTenantID(tenantID);
            shipmentnum = Utils.nullToSpace(shipmentnum);
            String strship = "";
            if (shipmentnum.indexOf(",") > 0) {
                strship = shipmentnum.substring(0, shipmentnum.indexOf(","));
            } else {
                strship = shipmentnum.trim();
            }


            //获取报价显示权限
            String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "SaleOut", "c_amt");
            amtflag = Utils.nullToSpace(amtflag);
            usr_id = Utils.nullToSpace(usr_id);

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            // 单引号转义，避免拼接条件时被注入
            String strwhere = "c_shipmentnum ='" + strship.replace("'", "''") + "'";
            HashMap map = shipSes.getOneShipmenth("", 1, 1, strwhere);
            vc = (ArrayList) ((ArrayList) map.get("Record")).get(0);
            if (vc != null) {

                strXML.append("<metadata category=\"form\">");
                strXML.append("<item name=\"shipmentnum\">" + shipmentnum + "</item>"); //销售单号

                strXML.append("<item name=\"gesnum\">" + vc.get(48).toString().trim() + "</item>"); //发件人序列号

                strXML.append("<item name=\"gesnam\">" + Utils.specialCharForXml(vc.get(49).toString().trim()) + "</item>"); //发件人名称
                strXML.append("<item name=\"cursys\" value=\"" + vc.get(9).toString().trim() + "\" selected=\"selected\"></item>"); //币别
                strXML.append("<item name=\"exrate\">" + vc.get(128).toString().trim() + "</item>"); //兑换率

                strXML.append("<item name=\"compnum\">" + Utils.specialCharForXml(vc.get(68) == null ? "" : vc.get(68).toString().trim()) + "</item>"); //签订单号
                strXML.append("<item name=\"compnam\">" + Utils.specialCharForXml(vc.get(103) == null ? "" : vc.get(103).toString().trim()) + "</item>"); //签收人
                strXML.append("<item name=\"rmbamt\">" + Utils.specialCharForXml(vc.get(127) == null ? "" : vc.get(127).toString().trim()) + "</item>"); //本位币总金额

                strXML.append("<item name=\"salesperson\">" + Utils.specialCharForXml(vc.get(64) == null ? "" : vc.get(64).toString().trim()) + "</item>"); //销售员缔约人

                strXML.append("</metadata>");

                Vector vcTradFrm = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0022")); //Trade Form   贸易方式

                Vector vcTradPro = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0074")); //Documents type  单证类型

                strXML.append("<metadata category=\"grid\">");

                ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord");

                String c_colnum = "";
                String c_coldftnam = "";
                String c_colcurnam = "";  //中文标题
                String c_dsplbl = "";
                String c_inputtyp = "";
                String c_datatyp = "";
                String c_editflg = "";
                String c_length = "";
                String c_colenam = "";  //英文标题

                String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG"); //语言标识

                language = Utils.nullToDefault(language, "zh-cn");

                colnum_sql = new String[arraylist.size()];

                strXML.append("<rows name=\"grid1\">");

                for (int i = 0; i < arraylist.size(); i++) {

                    c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim(); //字段名
                    c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim(); //默认标签
                    c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim(); //中文标题
                    c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim(); //英文标题
                    c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim(); //是否隐藏标签
                    c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim(); //输入型态
                    c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim(); //数据型态
                    c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim(); //是否可编
                    c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim(); //列宽，默认120
                    c_length = c_length.equals("") ? "120" : c_length;

                    if (c_colnum.equals("c_goonam")) { //如果是商品名称，则查询字段为 c_gooname
                        colnum_sql[i] = "c_gooname";
                    } else if (c_colnum.equals("c_pervol")) {
                        colnum_sql[i] = "c_cubage";
                    } else if (c_colnum.equals("c_leavedate") || c_colnum.equals("c_costunitprice") || c_colnum.equals("c_totalaccountamt")) {
                        colnum_sql[i] = "''";
                    } else if (c_colnum.equals("c_pic")) {
                        pic_num = i;
                        colnum_sql[i] = c_colnum;
                    } else if (c_colnum.equals("c_goonum")) { //c_goonum
                        goonum_num = i;
                        colnum_sql[i] = c_colnum;
                    } else {
                        colnum_sql[i] = c_colnum;
                    }
                    //处理显示列
                    if (c_dsplbl.equals("Y")) {
                        c_dsplbl = "false";  //是否隐藏列，如果否显示，如果是隐藏
                    } else {
                        c_dsplbl = "true";
                    }

                    //如果没有权限显示，隐藏
                    if (!amtflag.equals("T") && (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt"))) {
                        c_dsplbl = "true";
                    }

                    //处理可编辑列
                    if (c_editflg.equals("Y")) {  //是否可编辑
                        if (c_inputtyp.equals("S")) {  //下拉列表
                            c_inputtyp = "co";
                        } else if (c_inputtyp.equals("T")) { //文本框
                            c_inputtyp = "txt";
                        } else if (c_inputtyp.equals("D")) { //日历型
                            c_inputtyp = "calendar";
                        } else if (c_inputtyp.equals("C")) { //复选框
                            c_inputtyp = "ch";
                        } else if (c_inputtyp.equals("R")) { //单选框
                            c_inputtyp = "ra";
                        } else if (c_inputtyp.equals("I")) { //图象
                            c_inputtyp = "img";
                        } else {
                            c_inputtyp = "ed";
                        }
                    } else {  //是否只读
                        c_inputtyp = "ro";
                    }

                    //处理language标题
                    if (language.equals("en-us") && c_colenam != "") {
                        c_colcurnam = c_colenam;
                    }

                    //处理数据类型
                    if (c_datatyp.equals("N")) {
                        c_datatyp = "int"; //数值类型
                    } else {
                        c_datatyp = "str";
                    }

                }

                String strImg = "";
                String strImg_flag = "";

                if (colnum_sql != null) {
                    StringTokenizer st = new StringTokenizer(shipmentnum, ",");

                    int ni = 0;
                    while (st.hasMoreTokens()) {
                        String strTmp = st.nextToken();
                        hm = getshipmentd(tenantID, strTmp, colnum_sql);

                        java.util.Vector vcd = null;
                        if (hm != null) {
                            vcd = (Vector) hm.get("vct");
                        }
                        int cnt = Integer.parseInt((String) hm.get("allCount"));

                        if (cnt > 0) {
                            for (int i = 0; i < vcd.size(); i++) {

                                Date date = new Date();

                                long timenow = date.getTime() + ni;    //计算出时间值

                                ArrayList al = (ArrayList) vcd.get(i);

                                String pic = al.get(pic_num + 1) == null ? "" : al.get(pic_num + 1).toString().trim();
                                String goonum = al.get(goonum_num + 1).toString().trim();
                                strXML.append("<row id=\"" + String.valueOf(timenow + i) + "\">");
                                //处理图片列              
                                if (pic == null || pic.equals("")) {
                                    pic = "1";
                                }
                                if (pic.equals("1")) {
                                    strImg = codSetSesF.getOneGooImg(goonum); //获取商品注册的图片

                                    strImg = strImg == null ? "" : strImg.trim();
                                    strImg_flag = strImg.equals("") ? "" : "1";
                                    strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(strImg_flag) + "</userdata>");//图片
                                    strXML.append("<userdata name=\"pic_path\">" + "G" + "</userdata>");
                                } else {
                                    strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(pic) + "</userdata>");//图片
                                    strXML.append("<userdata name=\"pic_path\">" + "H" + "</userdata>");
                                }


                                strXML.append("<cell></cell>");   //图片

                                strXML.append("<cell>0</cell>");
                                strXML.append("<cell>" + al.get(0).toString().trim() + "</cell>");

                                if (al != null) {

                                    for (int j = 1; j < al.size(); j++) {
                                        if (colnum_sql[j - 1].equals("c_clsnam")) { //处理结论下拉列表
                                            strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? ""
                                                    : (al.get(j).toString().trim() + "^seleCls")) + "</cell>");
                                        } else if (colnum_sql[j - 1].equals("c_pic")) { //处理图片列
                                            String img = "../images/none_image.gif";

                                            if (!pic.trim().equals("")) {

                                                if (pic.equals("1")) {
                                                    if (!strImg.equals("")) {
                                                        //通过产品编号，获取产品图片存放路径   D：产品编号下载预览图 H:其它入库单产品附件 G：商品主档注册图片路径
                                                        String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                                        imgpathsign = imgpathsign == null ? "" : imgpathsign.trim();
                                                        String path = "";
                                                        String ext = "";
                                                        String[] strA = strImg.split(";");  //处理图片
                                                        //获取格式
                                                        ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
                                                        ext = Utils.nullToSpace(ext).toLowerCase();
                                                        if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png")) {

                                                            if (imgpathsign.equals("D")) { //从文档目录下的商品图片路径取图片

                                                                String destFilename = strA[0].substring(0, strA[0].lastIndexOf("."));
                                                                destFilename += "_" + ext + ".jpg";

                                                                path = syspath + "/goocodimg/" + goonum + "/";
                                                                File baseDir = new File(syspath + "/goocodimg/");

                                                                File srcFile = new File(path + strA[0]);
                                                                if (srcFile.exists() && isWithinDir(baseDir, srcFile)) {  //判断文件是否存在,如果不存在，就不生成预览图

                                                                    File destFile = new File(path + destFilename);
                                                                    if (!destFile.exists() && isWithinDir(baseDir, destFile)) {
                                                                        try {
                                                                            Thumbnail thum = new Thumbnail(path, strA[0]);
                                                                            destFilename = thum.resizeFix(94, 94);
                                                                        } catch (Exception e) {
                                                                            System.out.println("InstockBean-->getOneInstockBySale-->产品 " + goonum + " 转换缩略图" + destFilename + "出错!");
                                                                        }
                                                                    }
                                                                }
                                                                img = "/enterdoc/goocodimg/" + goonum + "/" + destFilename;

                                                            } else {

                                                                String destFilename = strImg.substring(0, strImg.lastIndexOf("."));
                                                                destFilename += "_" + ext + ".jpg";
                                                                path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                                File baseDir = new File(path);
                                                                //如果已经存在就不生成了
                                                                File srcFile = new File(path + strImg);
                                                                if (srcFile.exists() && isWithinDir(baseDir, srcFile)) {  //判断文件是否存在,如果不存在，就不生成预览图

                                                                    File destFile = new File(path + destFilename);
                                                                    if (!destFile.exists() && isWithinDir(baseDir, destFile)) {
                                                                        try {
                                                                            Thumbnail thum = new Thumbnail(path, strA[0]);
                                                                            destFilename = thum.resizeFix(94, 94);
                                                                        } catch (Exception e) {
                                                                            System.out.println("SelloutdepotBean-->getOneSaleOutBySale-->产品 " + goonum + " 转换缩略图" + destFilename + "出错!");
                                                                        }
                                                                    }
                                                                }
                                                                img = "../image/goocodimg/" + destFilename;
                                                            }

                                                        } else {  //其它格式的文件
                                                            img = "../image/other.gif";
                                                        }
                                                    }
                                                } else {
                                                    String[] strA = pic.split(";");  //处理图片
                                                    //获取格式
                                                    String ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
                                                    ext = Utils.nullToSpace(ext).toLowerCase();
                                                    if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png")) {
                                                        String destFilename = strA[0].substring(0, strA[0].lastIndexOf("."));
                                                        destFilename += "_" + ext + ".jpg";

                                                        String path = syspath + "/Shipmenth/" + shipmentnum + "/" + goonum + "/";
                                                        File baseDir = new File(syspath + "/Shipmenth/");

                                                        File srcFile = new File(path + strA[0]);
                                                        if (srcFile.exists() && isWithinDir(baseDir, srcFile)) {  //判断文件是否存在,如果不存在，就不生成预览图

                                                            File destFile = new File(path + destFilename);
                                                            if (!destFile.exists() && isWithinDir(baseDir, destFile)) {
                                                                try {
                                                                    Thumbnail thum = new Thumbnail(path, strA[0]);
                                                                    destFilename = thum.resizeFix(94, 94);
                                                                } catch (Exception e) {
                                                                    System.out.println("SelloutdepotBean-->getOneSaleOutBySale-->产品 " + goonum + " 转换缩略图" + destFilename + "出错!");
                                                                }
                                                            }
                                                        }
                                                        img = "/enterdoc/Shipmenth/" + shipmentnum + "/" + goonum + "/" + destFilename;
                                                    } else {  //其它格式的文件
                                                        img = "../image/other.gif";
                                                    }
                                                }
                                            }
                                            strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit(\"" + String.valueOf(timenow + i) + "\")") + "</cell>");

                                        } else { //处理其它字段
                                            strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? ""
                                                    : al.get(j).toString().trim()) + "</cell>");
                                        }
                                    }
                                }
                                strXML.append("</row>");
                            }
                        }
                        ni++;
                    }

                }

                strXML.append("</rows>");

                strXML.append("</metadata>");

            }

            strXML.append("</root>");

            return strXML;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new javax.ejb.EJBException(ex.getMessage());
        }

    }


    private static boolean isWithinDir(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public HashMap getshipmentd(String tenantID, String shipmentnum, String[] colnum_sql) {
        HashMap hmpa = new HashMap();
        hmpa.put("tenantID", tenantID);
        hmpa.put("shipmentnum", shipmentnum);
        hmpa.put("colnum_sql", colnum_sql);

        return this.getshipmentd(hmpa);
    }

    public HashMap getshipmentd(HashMap hmpa) {
        String tenantID = (String )hmpa.get("tenantID");
        String shipmentnum = (String )hmpa.get("shipmentnum");
        String[] colnum_sql = (String[] )hmpa.get("colnum_sql");
        String orseqno = (String )hmpa.get("orseqno");
        if (orseqno == null)
            orseqno = "";
        String otherqty = (String )hmpa.get("otherqty");
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        Vector vct = new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String colnum = "c_seqno,";
        int count = 0;
        String strSql = "";
        String instockcontrol = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);

            shipmentnum = Utils.nullToSpace(shipmentnum);
            // 单引号转义，防止拼接SQL时被注入
            if (shipmentnum != null)
                shipmentnum = shipmentnum.replace("'", "''");

            String precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
            if (precision == null)
                precision = "2";
            int precision1 = Integer.parseInt(precision);

            String qtydecd = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
            if (qtydecd == null || qtydecd.trim().equals(""))
                qtydecd = "2";
            int qtydecd1 = Integer.parseInt(qtydecd.trim());

            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) {
                    if (colnum_sql[i].trim().equals("c_otherqty"))
                        colnum = colnum + "(isnull(c_otherqty,0)-isnull(c_outstockqty,0)) as otherqty,";
                    else if(colnum_sql[i].trim().equals("c_qty")) // 若是数量，则取剩余未分配数
                        colnum = colnum + "(isnull(c_qty,0)-isnull(c_outstockqty,0)) as qty,";
                    else if(colnum_sql[i].trim().equals("c_amt")) // 若是金额，则按未分配数计算
                        colnum = colnum + "Cast((isnull(otherqty,0))*isnull(c_otherprice,0) as float) as amt,";
                    else if(colnum_sql[i].trim().equals("c_pcs")) { // 若是箱数，计算出来的箱数包含小数时，小数部分进一
                    	 colnum = colnum + "Cast(if(isnull(c_packsize,0))=0 then '0' else if round((isnull(otherqty,0)/c_packsize),0) < isnull((isnull(otherqty,0)/c_packsize),0) then round((isnull(otherqty,0)/c_packsize),0)+1 else round((isnull(otherqty,0)/c_packsize),0) endif endif as int) as pcs,";
                    }
                    else {
                        if (!isColumnName(colnum_sql[i]))
                            throw new IllegalArgumentException("invalid column: " + colnum_sql[i]);
                        colnum = colnum + colnum_sql[i] + ",";
                    }
                }
            }

            if (colnum.lastIndexOf(",") != -1)
                colnum = colnum.substring(0, colnum.lastIndexOf(","));
            // 若原单号seqno不为空
            if (!"".equals(orseqno)) {
                String[] orseqnoVec = orseqno.split(",");
                orseqno = "";
                for (int i = 0; i < orseqnoVec.length; i++) {
                    String seqno = orseqnoVec[i].replace("'", "''");
                    if (orseqno.indexOf("'" + seqno + "'") == -1) {
                        orseqno += "'" + seqno + "',";
                    }
                }
                if (orseqno.endsWith(",")) {
                    orseqno = orseqno.substring(0, orseqno.length() - 1);
                }
                strSql = "select "+colnum+" from tbt_shipmentd "+
                " where c_shipmentnum = '"+shipmentnum+"' and isnull(c_otherqty,0) <> isnull(c_outstockqty,0)"+
                " and c_seqno not in ("+ orseqno +") ";
            } else {
                strSql = "select "+colnum+" from tbt_shipmentd  where c_shipmentnum = '"+shipmentnum+"' and isnull(c_otherqty,0) <> isnull(c_outstockqty,0)";
            }
            al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 1); // 加1是因为后面要加上c_seqno

            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                al_Tmp2 = (ArrayList )it.next();
                String strTmp = "";
                ArrayList al_Tmp3 = new ArrayList();
                al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());

                for (int i = 0; i < colnum_sql.length; i++) {
                    strTmp = al_Tmp2.get(i + 1) == null ? "" : al_Tmp2.get(i + 1).toString().trim();
                    if (colnum_sql[i].trim().equals("c_otherprice"))// 如果是单价则按价格精度处理
                    {
                        if (strTmp == null || strTmp.equals("")) {
                            strTmp = "0.00";
                        }
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigcost = new BigDecimal(strTmp);
                        bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
                        al_Tmp3.add(bigcost);
                    }
                    else if(colnum_sql[i].trim().equals("c_otherqty") || colnum_sql[i].trim().equals("c_qty") || colnum_sql[i].trim().equals("c_packsize"))// 如果是包装量,数量则按数量精度处理
                    {
                        if (strTmp == null || strTmp.equals("")) {
                            strTmp = "0.00";
                        }
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigqty = new BigDecimal(strTmp);
                        bigqty = bigqty.setScale(qtydecd1, BigDecimal.ROUND_HALF_DOWN);
                        al_Tmp3.add(bigqty);
                    }
                    else if (colnum_sql[i].trim().equals("c_leavedate") || colnum_sql[i].trim().equals("c_shipdate")) { // 改成yyyy-MM-dd格式
                        if (!"".equals(strTmp)) {
                            if (strTmp.substring(0, 10).equals("1900-01-01"))
                                al_Tmp3.add("");
                            else
                                al_Tmp3.add(strTmp.substring(0, 10));
                            }
                            else
                                al_Tmp3.add("");
                    } else
                        al_Tmp3.add(strTmp);
                }
                vct.add(al_Tmp3);
                count++;
            }

        } catch (Exception ex) {
            System.out.println("strSql=" + strSql);
            log.writeLog("ERROR", "", "", "SelloutdepotBean", "getshipmentd", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    private static boolean isColumnName(String name) {
        return name != null && name.trim().matches("[A-Za-z_][A-Za-z0-9_.]*");
    }

    

    public String isExistSelloutnum(String tenantID, String selloutnum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strSql = "";
        try {
            if (tenantID == null)
                tenantID = "";
            tenantID = tenantID.trim();
            dbManipulation = new DBManipulation1("usr", tenantID);
            if (selloutnum != null)
                selloutnum = selloutnum.trim().replace("'", "''");
            strSql = "select 1 from tbs_selloutdepoth where c_selloutdnum='" + selloutnum + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 1);

            for (Iterator it = (Iterator )al_Tmp.iterator(); it.hasNext();) {
                return "Y";
            }
        } catch (Exception ex) {
            System.out.println("strSql:" + strSql);
            log.writeLog("ERROR", "", "", "SelloutdepotBean", "isExistSelloutnum", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        return "N";
    }

    public void doSaveByDoAdd(String dbURL, String modNum, String c_billtype, selloutdepothBean selloutdepothbean, Vector vd) 
    throws EJBException {
        String selloutdnum = "";
        try {
            addOneSellOuth(dbURL, c_billtype, selloutdepothbean);
            selloutdnum = selloutdepothbean.getSelloutdnum();
            addOneSellOutd(dbURL, modNum, selloutdnum, vd);
            updOneShipmentOutqty(dbURL, selloutdnum);// 更新已分配数量
            updShipmentOutStatus(selloutdnum);// 更新发货通知单分配状态
        } catch (Exception e) {
        }
    }

    private void addOneSellOuth(String dbURL, String c_billtype, selloutdepothBean selloutdepothbean) 
    throws EJBException {
        DBManipulation1 dbManipulation = null;
        String selloutdnum = null;
        String contractnum = null;
        String gesnum = null;
        String operator = null;
        String operatdate = null;
        Timestamp date_operatdate = null;
        String makdat = null;
        Timestamp date_makdat = null;
        String amt = null;
        String billtype = null;
        String status = null;
        String remark = null;
        String balastatus = null;
        String compnum = null;
        String cursys = null;
        String exrate = null;
        String rmbamt = null;
        String wahnum = null;
        String fileName = "";
        String salesperson = "";
        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr", dbURL);

            selloutdnum = selloutdepothbean.getSelloutdnum();
            if (selloutdnum == null)
                selloutdnum = "";
            else
                selloutdnum = selloutdnum.trim();
            selloutdnum = Utils.specialReal(selloutdnum);
            selloutdnum = Utils.pasteStr(selloutdnum);

            contractnum = selloutdepothbean.getContractnum();
            if (contractnum == null)
                contractnum = "";
            else
                contractnum = contractnum.trim();
            contractnum = Utils.specialReal(contractnum);
            contractnum = Utils.pasteStr(contractnum);

            gesnum = selloutdepothbean.getGesnum();
            if (gesnum == null)
                gesnum = "";
            else
                gesnum = gesnum.trim();
            gesnum = Utils.specialReal(gesnum);
            gesnum = Utils.pasteStr(gesnum);

            operator = selloutdepothbean.getOperator();
            if (operator == null)
                operator = "";
            else
                operator = operator.trim();
            operator = Utils.specialReal(operator);
            operator = Utils.pasteStr(operator);

            operatdate = selloutdepothbean.getOperatdate();
            if (operatdate == null)
                operatdate = "";
            else
                operatdate = operatdate.trim();
            if (operatdate.length() > 10)
                date_operatdate = java.sql.Timestamp.valueOf(operatdate);
            else if (operatdate.length() < 10)
                date_operatdate = java.sql.Timestamp.valueOf("1900-01-01 00:00:00.0");
            else
                date_operatdate = java.sql.Timestamp.valueOf(operatdate + " 00:00:00.0");

            makdat = selloutdepothbean.getMakdat();
            if (makdat == null)
                makdat = "";
            else
                makdat = makdat.trim();
            if (makdat.length() > 10)
                date_makdat = java.sql.Timestamp.valueOf(makdat);
            else if (makdat.length() < 10)
                date_makdat = java.sql.Timestamp.valueOf("1900-01-01 00:00:00.0");
            else
                date_makdat = java.sql.Timestamp.valueOf(makdat + " 00:00:00.0");

            amt = selloutdepothbean.getAmt();
            if (amt == null)
                amt = "";
            else
                amt = amt.trim();
            amt = Utils.pasteStr(amt);

            billtype = c_billtype;// 单据类型
            if (billtype == null)
                billtype = "";
            else
                billtype = billtype.trim();
            billtype = Utils.specialReal(billtype);
            billtype = Utils.pasteStr(billtype);

            status = selloutdepothbean.getStatus();// 状态
            if (status == null)
                status = "";
            else
                status = status.trim();

            remark = selloutdepothbean.getRemark();
            if (remark == null)
                remark = "";
            else
                remark = remark.trim();
            remark = Utils.specialReal(remark);
            remark = Utils.pasteStr(remark);

            balastatus = selloutdepothbean.getBalastatus();
            if (balastatus == null)
                balastatus = "";
            else
                balastatus = balastatus.trim();
            balastatus = Utils.pasteStr(balastatus);

            compnum = selloutdepothbean.getCompnum();
            if (compnum == null)
                compnum = "";
            else
                compnum = compnum.trim();
            compnum = Utils.specialReal(compnum);
            compnum = Utils.pasteStr(compnum);

            salesperson = selloutdepothbean.getSalesperson();
            if (salesperson == null)
                salesperson = "";
            else
                salesperson = salesperson.trim();
            salesperson = Utils.specialReal(salesperson);
            salesperson = Utils.pasteStr(salesperson);

            cursys = selloutdepothbean.getCursys();
            if (cursys == null)
                cursys = "";
            else
                cursys = cursys.trim();
            cursys = Utils.pasteStr(cursys);

            exrate = selloutdepothbean.getExrate();
            if (exrate == null)
                exrate = "";
            else
                exrate = exrate.trim();
            exrate = Utils.pasteStr(exrate);

            rmbamt = selloutdepothbean.getRmbamt();
            if (rmbamt == null)
                rmbamt = "";
            else
                rmbamt = rmbamt.trim();
            BigDecimal bdc_rmbamt = new BigDecimal(rmbamt.equals("") ? "0" : rmbamt);

            wahnum = selloutdepothbean.getWahnum();// 仓库编号
            if (wahnum == null)
                wahnum = "";
            else
                wahnum = wahnum.trim();
            wahnum = Utils.specialReal(wahnum);
            wahnum = Utils.pasteStr(wahnum);

            // 文件上传信息
            fileName = selloutdepothbean.getFilename();
            if (fileName == null)
                fileName = "";
            else
                fileName = fileName.trim();
            fileName = Utils.pasteStr(fileName);

            strSql = "insert tbs_selloutdepoth " +
                    "(c_selloutdnum," +
                    "c_contractnum," +
                    "c_gesnum," +
                    "c_operator," +
                    "c_operatdate," +
                    "c_amt," +
                    "c_billtype," +
                    "c_recmrk," +
                    "c_balastatus," +
                    "c_status," +
                    "c_remark," +
                    "c_makdat," +
                    "c_compnum," +
                    "c_cursys," +
                    "c_exrate," +
                    "c_rmbamt," +
                    "c_wahnum," +
                    "c_filename," +
                    "c_salesperson" +
                    ") values(" + "'" + selloutdnum + "'," + "'" + contractnum + "'," + "'" + gesnum + "'," +
                    "'" + operator + "'," + "'" + date_operatdate + "'," + "'" + amt + "'," + "'" + billtype +
                    "'," + "'" + "O" + "'," + "'" + balastatus + "'," + "'" + "1" + "'," +
                    "'" + remark + "'," + "'" + date_makdat + "'," + "'" + compnum + "'," + "'" + cursys + "'," +
                    "'" + exrate + "'," + "'" + bdc_rmbamt + "'," + "'" + wahnum + "'," + "'" + fileName + "'," +
                    "'" + salesperson + "'" + ")";
            dbManipulation.execUpdate(strSql);
        } catch (Exception ex) {
            System.out.println("strSql:" + strSql);
            String error = codset.ExceptionHandle.exceptionHandle(3, ex
                    .getMessage());
            log.writeLog("ERROR", "", "", "SelloutdepotBean", "addOneSellOuth", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null)
                    dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
    }

	/**
	 * 根据出仓通知的序号号，增加对应的明细子表的记录
	 * 
	 * @param tenantID
	 * @param modNum
	 * @param selloutdnum
	 * @param vector
	 * @throws EJBException
	 */
	private void addOneSellOutd(String tenantID, String modNum, String selloutdnum, Vector vector) throws EJBException
	{
		DBManipulation1 dbManipulation1 = null;

		String strSql = "", c_colnum = "", cloTxt = "", strCol = "", pic = "", guid = "", shipmentnum = "", goonum = "";
	    ArrayList al_Tmp = new ArrayList(), al_Tmp2 = new ArrayList();

		try
		{
			if (vector != null)
			{

				tenantID = Utils.getTenantID(tenantID);

				dbManipulation1 = new DBManipulation1("usr", tenantID);
				modNum = Utils.nullToDefault(modNum, "SaleOut_edit");

				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord");

				for (int i = 0; i < arraylist.size(); i++)
				{
					c_colnum += (((ArrayList) arraylist.get(i)).get(12) == null ? "" : (((ArrayList) arraylist.get(i)).get(12)
							.toString().trim())
							+ ",");
				}

				c_colnum += "c_seqno,c_oriseqno";

				selloutdnum = Utils.nullToSpace(selloutdnum);
				String selloutdnumSql = Utils.pasteStr(selloutdnum);

				new EnterFileControl();
				String syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");				
					
				// 开始循环处理数据
				for (int i = 0; i < vector.size(); i++)
				{
					String inseqno = "";
					String inorseqno = "";
					cloTxt = "";
					al_Tmp = (ArrayList) vector.get(i);
					for (int j = 0; j < arraylist.size(); j++)
					{
						strCol = (((ArrayList) arraylist.get(j)).get(12) == null ? "" : ((ArrayList) arraylist.get(j)).get(12)
								.toString().trim());
						if (strCol.equals("c_goonum"))
						{
							goonum= (al_Tmp.get(j + 3)==null?"":al_Tmp.get(j + 3).toString().trim());
							break;
						}
					}
					for (int j = 0; j < arraylist.size(); j++)
					{
						strCol = (((ArrayList) arraylist.get(j)).get(12) == null ? "" : ((ArrayList) arraylist.get(j)).get(12)
								.toString().trim());
						if (strCol.equals("c_packsize") || strCol.equals("c_otherqty") || strCol.equals("c_otherprice") || strCol.equals("c_qty"))
						{
							cloTxt += (al_Tmp.get(j + 3) == null ? "0" : (Utils.pasteStr(al_Tmp.get(j + 3).toString().trim()) + "','"));
						} else if (strCol.equals("c_leavedate") || strCol.equals("c_shipdate"))
						{
							cloTxt += (al_Tmp.get(j + 3) != null && !al_Tmp.get(j + 3).equals("") ? Utils.pasteStr(al_Tmp.get(j + 3).toString()
									.trim())
									+ "','" : "1900-01-01 00:00:00.0" + "','");
						} else if (strCol.equals("c_pic"))
						{
							pic = (al_Tmp.get(al_Tmp.size()-3) == null ? "" : Utils.pasteStr(al_Tmp.get(al_Tmp.size()-3).toString().trim()));
							// 扫描件文件路径
							guid = (al_Tmp.get(al_Tmp.size()-2) == null ? "" : Utils.pasteStr(al_Tmp.get(al_Tmp.size()-2).toString().trim()));
							shipmentnum = (al_Tmp.get(al_Tmp.size()-1) == null ? "" : Utils.pasteStr(al_Tmp.get(al_Tmp.size()-1).toString().trim()));
							cloTxt += (pic) + "','";
						} else
						{
							cloTxt += (al_Tmp.get(j + 3) == null ? "" : (Utils.specialChar(al_Tmp.get(j + 3).toString().trim()) + "','"));
						}
					}
				
					/**
					 * 处理图片信息
					 */
					FileInputStream inputtextfile = null;
					byte[] buffer = null;
					String[] pics = null;			
					File files = null;
					File files1 = null;

					FileOutputStream fileout = null;

					if (!pic.equals("")&&guid.equals("H"))
					{	
						try
						{
							pics = pic.split(";");						
							for (int t = 0; t < pics.length; t++)
							{
								inputtextfile = new FileInputStream(syspath + "/Shipmenth/" + shipmentnum + "/" + goonum + "/" + pics[t]);
								
								int len = inputtextfile.available();
								buffer = new byte[len];
								inputtextfile.read(buffer);				
								inputtextfile.close();
								
								files = new File(syspath + "/SaleOut/" + selloutdnum + "/" + goonum );
								if (!files.exists())
								{
									files.mkdirs();
								}

								files1 = new File(syspath + "/SaleOut/" + selloutdnum + "/" + goonum + "/" + pics[t]);
								
								fileout = new FileOutputStream(files1);
								fileout.write(buffer);

								fileout.close();
							}
						} catch (Exception e)
						{
							String errorMess = codset.ExceptionHandle.exceptionHandle(3, e.getMessage());
		    	        	System.out.println("ShipSesBean-->uptShipsesDNew-->转移图片error="+errorMess);        	
						}
					}
					inseqno = (al_Tmp.get(0) == null ? "1" : Utils.pasteStr(al_Tmp.get(0).toString().trim()));
					inorseqno = (al_Tmp.get(2) == null ? "1" : Utils.pasteStr(al_Tmp.get(2).toString().trim()));
					cloTxt += inseqno + "','" + inorseqno;

					strSql = "insert into tbs_selloutdepotd (c_selloutdnum," + c_colnum + ") values" + "('" + selloutdnumSql + "','"
							+ cloTxt + "')";
					dbManipulation1.execUpdate(strSql);

					// 处理发货公共单的表头的总计金额
					String c_amt = "";
					strSql = "select sum(isnull(c_amt,0)) from tbs_selloutdepotd where c_selloutdnum='" + selloutdnumSql + "'";
					al_Tmp = dbManipulation1.execSQL(strSql, 1);
					Iterator it = al_Tmp.iterator();
					if (it.hasNext())
					{
						al_Tmp2 = (ArrayList) it.next();
						if (al_Tmp2.get(0) == null)
						{
							c_amt = "";
						} else
						{
							c_amt = al_Tmp2.get(0).toString().trim();
						}
					}

					BigDecimal bdc_amt = new BigDecimal(c_amt.equals("") ? "0" : c_amt);
					strSql = "update tbs_selloutdepoth set c_amt='" + bdc_amt + "' where c_selloutdnum='" + selloutdnumSql + "'";
					dbManipulation1.execUpdate(strSql);
				}
			}
		} catch (Exception e)
		{
			System.out.println("SelloutdepotBean-->addOneSellOutd-->strSql=" + strSql);
			String errorMess = codset.ExceptionHandle.exceptionHandle(3, e.getMessage());
			log.writeLog("ERROR", "", "", "SelloutdepotBean", "addOneSellOutd", e.getMessage());
			throw new EJBException(errorMess);
		} finally
		{
			try
			{
				if (dbManipulation1 != null)
				{
					dbManipulation1.disConnect();
				}
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * 根据出仓通知序号变更后，对应的发货或者提货任务的“销仓量”
	 * 
	 * @param dbURL
	 * @param selloutdnum
	 * 
	 * @throws EJBException
	 */
	public void updOneShipmentOutqty(String dbURL, String selloutdnum)
	{
		DBManipulation1 db = null;
		ArrayList al_Tmp = new ArrayList(), al_Tmp2 = new ArrayList();

		String strSql = "", strflag = "";
		try
		{
			dbURL = Utils.getTenantID(dbURL);
			db = new DBManipulation1("usr", dbURL);
			selloutdnum = Utils.nullToSpace(selloutdnum);

			strSql = "select c_billtype from tbs_selloutdepoth  where c_selloutdnum='" + Utils.pasteStr(selloutdnum)
					+ "'";
			al_Tmp = db.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
				{
					strflag = "";
				} else
				{
					strflag = al_Tmp2.get(0).toString().trim();
				}
			}

			if (("C").equals(strflag))
			{
				strSql = "update tbt_shipmentd as md set md.c_outstockqty=isnull((select sum(isnull(id.c_otherqty,0)) from tbs_selloutdepoth as ih,tbs_selloutdepotd as id where ih.c_selloutdnum=id.c_selloutdnum and id.c_oriseqno=md.c_seqno and ih.c_status in ('1','2','3','4') and ih.c_contractnum=(select c_contractnum from tbs_selloutdepoth where c_selloutdnum='"
						+ Utils.pasteStr(selloutdnum) + "')),0) " + "where md.c_shipmentnum=(select c_contractnum from tbs_selloutdepoth where c_selloutdnum='" + Utils.pasteStr(selloutdnum)
						+ "')";
				db.execUpdate(strSql);
			}
			// 对于提货任务通知单
			else if (("I").equals(strflag))
			{
				strSql = "update tbt_deliveryd as md set md.c_outstockqty=isnull((select sum(isnull(id.c_otherqty,0)) from tbs_selloutdepoth as ih,tbs_selloutdepotd as id where ih.c_selloutdnum=id.c_selloutdnum and id.c_oriseqno=md.c_seqno and ih.c_status in ('1','2','3','4') and ih.c_billtype = 'I'"+
						"and ih.c_contractnum=(select c_contractnum from tbs_selloutdepoth where c_selloutdnum='"
						+ Utils.pasteStr(selloutdnum) + "')),0) " + "where md.c_deliverynum=(select c_contractnum from tbs_selloutdepoth where c_selloutdnum='" + Utils.pasteStr(selloutdnum)
						+ "')";
				db.execUpdate(strSql);
			}

		} catch (Exception e)
		{
			System.out.println("SelloutdepotBean-->updOneShipmentOutqty-->strSql:" + strSql);
			log.writeLog("ERROR", "", "", "SelloutdepotBean", "updOneShipmentOutqty", e.getMessage());
			String errorMess = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(errorMess);
		} finally
		{
			try
			{
				db.disConnect();
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * 取出仓通知单用于修改，单据类型为空
	 * 
	 * @param dbURL
	 * @param modNum
	 * @param usr_id
	 * @param usrName
	 * @param selloutdnum
	 */
	public StringBuffer getOneSellOutToUpd(String dbURL, String modNum, String usr_id, String usrName, String selloutdnum)
	{
	  return this.getOneSellOutToUpd(dbURL, modNum, usr_id, usrName, selloutdnum,"");
	}


    /**
     * 获得某一销售单据信息
     */
    public StringBuffer getOneSellOutToUpd(String dbURL,String modNum,String usr_id,String usrName,String selloutdnum,String billtype) {
        StringBuffer strXML = new StringBuffer("");
        String sysflag = "N";//管理员
        String purflag = "N";//是否允许采购员修改
        String billdate = ""; //创建日期
        String baladate = ""; //交易时间
        String[] colnum_sql = null;
        String readflag = "N";
        HashMap hm = null;
        ArrayList al = null;
        int goonum_num = 0;
        int pic_num = 0;
        String syspath = "";
        String sp = "";
        String strImg_flag = "";
        try {
            if ("".equals(billtype)){
                modNum = Utils.nullToDefault(modNum,"SaleOut_edit");
            }else if ("I".equals(billtype)){
                modNum = Utils.nullToDefault(modNum,"Imout_edit");
            }
            dbURL = Utils.getTenantID(dbURL);
            if(usr_id == null) { usr_id = ""; }
            usr_id = usr_id.trim();
            usrName = Utils.nullToSpace(usrName);
            syspath = optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
            //是否是管理员，假设是管理员 sysflag = "Y"
            Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"systemadmin",new Character('U'));
            for (int h = 0 ; h < vl.size();h++)
            {
                if((vl.get(h).toString().trim()).equals(usr_id)) {
                	sysflag = "Y";
                    break;
                }
            }
            //假设是采购员可以修改     purflag="Y"
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
                    "splcontroller", (new Character('U')));
            for (int h = 0; h < v.size(); h++) {
                if (v.get(h).toString().trim().equals(usr_id)) {
                	purflag = "Y";
                    break;
                }
            }
            String modboarddataft = optSesEJB.getOptVal(dbURL,"MODBOARDDATAFT");
            modboarddataft = Utils.nullToSpace(modboarddataft);
            String amtflag = usrPrmSesEJB.getOneModprm(usr_id,"SaleOut","c_amt");
            amtflag = Utils.nullToSpace(amtflag);
            String printflag  = optSesEJB.getOptVal(dbURL,"NOAUDITPASSMANUFACTURERESTRICTPR");
            printflag =  Utils.nullToDefault(printflag ,"N");
            if (!printflag.equals("Y")){
            	printflag = "N";
            }
            //得到对应流程配置的流程
            String flowlenth  = "";
            List list_flow   = tradeflowregBean.getFlowListbystfnum(usr_id ,"SaleOut");
            if (list_flow != null && list_flow.size() > 0){
            	if(list_flow.size() == 1){
            		flowlenth = "1";
            	}else{
            		flowlenth = "N";
            	}
            }else{
            	flowlenth = "0";
            }
            String isupdateapprove    = optSesEJB.getOptVal("","ISUPDATEAPPROVE");
            isupdateapprove    = Utils.nullToDefault(isupdateapprove,"N");

            //是否加载模版信息
            HashMap hmPrint = null;
            ArrayList alPrint = null;
            String datasource = "M";
            if ("".equals(billtype)){
                datasource = "M";
            }else if ("I".equals(billtype)){
                datasource = "Imout";
            }
            int incount = 0;
            String documentnum ="";
            String documentname ="";
            hmPrint = documentSes.getDocumentTempletList(datasource);
            if(hmPrint != null){ alPrint = (ArrayList) hmPrint.get("Record"); }
            if( alPrint != null){ incount = alPrint.size(); }
            if( incount == 1 ){
                datasource = ((ArrayList) alPrint.get(0)).get(5).toString().trim();
                documentnum = ((ArrayList) alPrint.get(0)).get(0).toString().trim();
                documentname = ((ArrayList) alPrint.get(0)).get(1).toString().trim();
                HashMap hms = null;
                ArrayList als = null;
                hms = documentSes.getDocumentsList(selloutdnum,datasource);
                if (hms !=null){
                    als = (ArrayList) hms.get("Record");
                }

                if(als.size() > 0){
                    if (documentnum.equals(((ArrayList) als.get(0)).get(1) == null?"":((ArrayList) als.get(0)).get(1).toString().trim())){
                        documentname = ((ArrayList) als.get(0)).get(2) == null?"":((ArrayList) als.get(0)).get(2).toString().trim();
                    }
                }
            }

            Date date = new Date();
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
            billdate = sdFormat.format(date);
            //交易日期
            baladate = sdFormat.format(date);
            Vector jbdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0022"));  //计费单位
            Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0074"));  //包装单位
            Vector vwahset = stock.getAllWahSetInfo();

            Cursys cursys_hm = new Cursys();
            HashMap hmcursys = new HashMap();

            ArrayList alcursys = null;
            hmcursys  = cursys_hm.getCursysList();
            if (hmcursys != null){
                alcursys = (ArrayList)hmcursys.get("partRecord");
            }
            hm = getAllSelloutCdepoth("1900-01-01" ,"3000-01-01" , 1,1,selloutdnum, "","","O",usr_id,"","","",billtype);
            if( hm != null ){ al = (ArrayList)hm.get("Record"); }
            String operID = ((ArrayList)al.get(0)).get(3)==null?"":((ArrayList)al.get(0)).get(3).toString().trim();
            HashMap hm_oper = usrPrmSesEJB.getUsrinfBystfnum(dbURL,operID);
            String operName = "";

            if (hm_oper != null && !hm_oper.isEmpty() && hm_oper.get("c_nam") != null){
                operName = hm_oper.get("c_nam").toString();
            }

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">编辑出库单</item>");
            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"sysflag\">").append(sysflag).append("</item>");
            strXML.append("<item name=\"purflag\">").append(purflag).append("</item>");
            strXML.append("<item name=\"readflag\">").append(readflag).append("</item>");
            strXML.append("<item name=\"status\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(27) == null?"":((ArrayList)al.get(0)).get(27).toString().trim())).append("</item>");
            strXML.append("<item name=\"modboarddataft\">").append(modboarddataft).append("</item>");
            strXML.append("<item name=\"printflag\">").append(printflag).append("</item>");
            strXML.append("<item name=\"addflag\">T</item>");
            strXML.append("<item name=\"updflag\">T</item>");
            strXML.append("<item name=\"dptadminfalg\"></item>");
            strXML.append("<item name=\"isUpdptNum\">Y</item>");
            strXML.append("<item name=\"dptFlag\"></item>");
            strXML.append("<item name=\"createman\"></item>");
            strXML.append("<item name=\"createdate\"></item>");
            strXML.append("<item name=\"datasource\">").append(datasource).append("</item>");
            strXML.append("<item name=\"documentnum\">").append(documentnum).append("</item>");
            strXML.append("<item name=\"incount\">").append(incount).append("</item>");
            strXML.append("<item name=\"documentname\">").append(Utils.specialCharForXml(documentname)).append("</item>");
            strXML.append("<item name=\"flowlenth\">").append(Utils.specialCharForXml(flowlenth)).append("</item>");
            strXML.append("<item name=\"isupdateapprove\">").append(Utils.specialCharForXml(isupdateapprove)).append("</item>");
            strXML.append("<item name=\"operator\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(3)==null?"":((ArrayList)al.get(0)).get(3).toString().trim())).append("</item>");
            strXML.append("</setting>");
            strXML.append("<metadata category=\"form\">");
            strXML.append("<item name=\"selloutdnum\" required = \"true\">").append(Utils.specialCharForXml(selloutdnum)).append("</item>");
            sp = ((ArrayList)al.get(0)).get(1)==null?"":((ArrayList)al.get(0)).get(1).toString().trim();
            strXML.append("<item name=\"shipmentnum\">").append(Utils.specialCharForXml(sp)).append("</item>");
            strXML.append("<item name=\"operator\">").append(Utils.specialCharForXml(operName)).append("</item>");
            strXML.append("<item name=\"stfnum\">").append(Utils.specialCharForXml(operID)).append("</item>");
            strXML.append("<item name=\"gesnum\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(26)==null?"":((ArrayList)al.get(0)).get(26).toString().trim())).append("</item>");
            strXML.append("<item name=\"gesnam\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(2)==null?"":((ArrayList)al.get(0)).get(2).toString().trim())).append("</item>");
            strXML.append("<item name=\"compnum\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(21)==null?"":((ArrayList)al.get(0)).get(21).toString().trim())).append("</item>");
            strXML.append("<item name=\"compnam\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(28)==null?"":((ArrayList)al.get(0)).get(28).toString().trim())).append("</item>");
            strXML.append("<item name=\"remark\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(14)==null?"":((ArrayList)al.get(0)).get(14).toString().trim())).append("</item>");
            if (alcursys!=null){
                for (int i = 0; i < alcursys.size(); i++){
                    if ((((ArrayList)al.get(0)).get(22)==null?"":((ArrayList)al.get(0)).get(22).toString().trim()).equals(((ArrayList)alcursys.get(i)).get(0).toString().trim())){
                        strXML.append("<item name=\"cursys\" value=\"").append(Utils.replaceCharForXml(((ArrayList)alcursys.get(i)).get(0).toString().trim())).append("\" selected=\"selected\">").append(Utils.specialCharForXml(((ArrayList)alcursys.get(i)).get(0).toString().trim())).append("</item>");
                        strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"").append(Utils.replaceCharForXml(((ArrayList)alcursys.get(i)).get(4).toString().trim())).append("\" selected=\"selected\">").append(Utils.specialCharForXml(((ArrayList)alcursys.get(i)).get(4).toString().trim())).append("</item>");
                        break;
                    }
                    if(i == alcursys.size() -1){
                        strXML.append("<item name=\"cursys\" value=\"").append(Utils.replaceCharForXml(((ArrayList) al.get(0)).get(22)==null?"":((ArrayList) al.get(0)).get(22).toString().trim())).append("\" selected=\"selected\">").append(Utils.specialCharForXml(((ArrayList) al.get(0)).get(22)==null?"":((ArrayList) al.get(0)).get(22).toString().trim())).append("</item>");
                        strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"\" selected=\"selected\"></item>");
                    }
                }
                for (int i = 0; i < alcursys.size(); i++){
                    if (!(((ArrayList)al.get(0)).get(22)==null?"":((ArrayList)al.get(0)).get(22).toString().trim()).equals(((ArrayList)alcursys.get(i)).get(0).toString().trim())){
                        strXML.append("<item name=\"cursys\" value=\"").append(Utils.replaceCharForXml(((ArrayList)alcursys.get(i)).get(0).toString().trim())).append("\">").append(Utils.specialCharForXml(((ArrayList)alcursys.get(i)).get(0).toString().trim())).append("</item>");
                        strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"").append(Utils.replaceCharForXml(((ArrayList)alcursys.get(i)).get(4).toString().trim())).append("\">").append(Utils.specialCharForXml(((ArrayList)alcursys.get(i)).get(4).toString().trim())).append("</item>");
                    }
                }
            }else{
                strXML.append("<item name=\"cursys\" value=\"").append(Utils.replaceCharForXml(((ArrayList) al.get(0)).get(22)==null?"":((ArrayList) al.get(0)).get(22).toString().trim())).append("\" selected=\"selected\">").append(Utils.specialCharForXml(((ArrayList) al.get(0)).get(22)==null?"":((ArrayList) al.get(0)).get(22).toString().trim())).append("</item>");
                strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"").append(Utils.replaceCharForXml(((ArrayList) al.get(0)).get(23) == null?"1.00":((ArrayList) al.get(0)).get(23).toString().trim())).append("\" selected=\"selected\">").append(Utils.specialCharForXml(((ArrayList) al.get(0)).get(23)==null?"1.00":((ArrayList) al.get(0)).get(23).toString().trim())).append("</item>");
            }
            if (vwahset.size() > 0){
                boolean iswah = true;
                String wahnum = "";
                for(int k = 0; k < vwahset.size(); k += 4){
                    if ((((ArrayList) al.get(0)).get(12)==null?"":((ArrayList) al.get(0)).get(12).toString().trim()).equals(((String)vwahset.get(k)).trim())){
                        wahnum += "<item name=\"wahnum\" value=\"" +Utils.replaceCharForXml(((String)vwahset.get(k)).trim())+ "\" selected=\"selected\">"+Utils.specialCharForXml(((String)vwahset.get(k + 1)).trim()) +"</item>";
                        iswah = false;
                    }else{
                        wahnum += "<item name=\"wahnum\" value=\"" +Utils.replaceCharForXml(((String)vwahset.get(k)).trim())+ "\">"+Utils.specialCharForXml(((String)vwahset.get(k + 1)).trim()) +"</item>";
                    }
                }
                wahnum = "<item name=\"wahnum\" required = \"true\"  value=\"\"/>" + wahnum;
                strXML.append(wahnum);
            }
            //没有金额权限时金额以密码形式输出
            if(!amtflag.equals("T")){
                strXML.append("<item name=\"amt\" stat=\"password\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(5)==null?"":((ArrayList)al.get(0)).get(5).toString().trim())).append("</item>");
                strXML.append("<item name=\"rmbamt\" stat=\"password\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(16)==null?"":((ArrayList)al.get(0)).get(16).toString().trim())).append("</item>");
            }else{
                strXML.append("<item name=\"amt\" >").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(5)==null?"":((ArrayList)al.get(0)).get(5).toString().trim())).append("</item>");
                strXML.append("<item name=\"rmbamt\" >").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(16)==null?"":((ArrayList)al.get(0)).get(16).toString().trim())).append("</item>");
            }

            strXML.append("<item name=\"exrate\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(23)==null?"":((ArrayList)al.get(0)).get(23).toString().trim())).append("</item>");
            strXML.append("<item name=\"billdate\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(4)==null?"":((ArrayList)al.get(0)).get(4).toString().trim())).append("</item>");
            strXML.append("<item name=\"baladate\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(8)==null?"":((ArrayList)al.get(0)).get(8).toString().trim())).append("</item>");
            strXML.append("<item name=\"fileName\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(24)==null?"":((ArrayList)al.get(0)).get(24).toString().trim())).append("</item>");
            strXML.append("<item name=\"salesperson\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(25)==null?"":((ArrayList)al.get(0)).get(25).toString().trim())).append("</item>");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"grid\">");
            ArrayList arraylist = modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord");
            String c_colnum = "";//模版字段定义编号
            String c_coldftnam = "";//模版字段定义名字
            String c_colcurnam = "";//模版字段当前名字
            String c_dsplbl = "";//模版字段显示
            String c_inputtyp = "";//输入类型
            String c_datatyp = "";//数据类型
            String c_editflg = "";//是否能编辑标志
            String c_length = "";//长度
            String c_colenam = "";//模版字段当前名字英文名称
            String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
            language = Utils.nullToDefault(language,"zh-cn");
            colnum_sql = new String[arraylist.size()+2];
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            if(language.equals("zh-cn")) {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
                strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");
            }else{
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
                strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">The original serial number</column>"); 
            }

            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
                c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
                if (c_length.equals(""))
                    c_length = "120";
                colnum_sql[i] = c_colnum;
                if (c_dsplbl.equals("Y"))
                    c_dsplbl = "false";
                else
                    c_dsplbl = "true";
                //如果没有金额权限，则关于金额的地方都不显示
                if(!amtflag.equals("T")){
                    if(c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt"))
                        c_dsplbl = "true";
                }
                if (c_editflg.equals("Y")) {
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
                    else if(c_inputtyp.equals("I"))
                        c_inputtyp = "img";
                    else
                        c_inputtyp = "ed";
                }else {
                    c_inputtyp = "ro";
                }
            	if(language.equals("en-us") && !c_colenam.equals(""))
            	{
            		c_colcurnam = c_colenam;
            	}
                if (c_datatyp.equals("N")) {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str";
                }
                if (c_colnum.equals("c_otherunit") || c_colnum.equals("c_unit")) {
                    strXML.append("<column id=\"").append(c_colnum).append("\" hideFlag=\"").append(c_dsplbl).
                            append("\" type=\"").append(c_inputtyp).append("\" sort=\"na\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
                    if (jbdw.size() > 0)
                    {
                        for (int j = 0; j < jbdw.size(); j+=4){
                            strXML.append("<option value=\"").append(Utils.replaceCharForXml(((String)jbdw.get(j + 1)).trim())).append("\">").append(Utils.specialCharForXml(((String)jbdw.get(j + 1)).trim())).append("</option>");
                        }
                    }
                    strXML.append("</column>");
                }else if(c_colnum.equals("c_pcs") ) {
                    strXML.append("<column id=\"").append(c_colnum).append("\" hideFlag=\"").append(c_dsplbl).
                      append("\" type=\"uint\"").append(" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>");
                }else if(c_colnum.equals("c_clsnam")){
                    strXML.append("<column id=\"").append(c_colnum).append("\"").append("  hideFlag=\"").append(c_dsplbl).append("\" type=\"slink\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>");
                }else if (c_colnum.equals("c_packunit")) {
                    strXML.append("<column id=\"").append(c_colnum).append("\"").append("  hideFlag=\"").append(c_dsplbl).append("\" type=\"").append(c_inputtyp).append("\" sort=\"na\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
                    if (bzdw.size() > 0) {
                        for (int k = 0; k < bzdw.size(); k += 4) {
                            strXML.append("<option value=\"").append(Utils.replaceCharForXml(((String)bzdw.get(k + 1)).trim())).append("\">").append(Utils.specialCharForXml(((String)bzdw.get(k + 1)).trim())).append("</option>");
                        }
                    }
                    strXML.append("</column>");
                }else {
                    if(c_colnum.equals("c_pic")){
                        pic_num = i;
                    }else if(c_colnum.equals("c_goonum")){
                        goonum_num = i;
                    }
                    strXML.append("<column id=\"").append(c_colnum).append("\"").append("  hideFlag=\"").append(c_dsplbl).append("\" type=\"").append(c_inputtyp).append("\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>");
                }
            }
            strXML.append("<settings><colwidth>px</colwidth></settings>");

            String hjL = "合计,&nbsp;,&nbsp;,";
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
                if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt") ) {
                    hjL += "#stat_total,";
                } else {
                    hjL += "&nbsp;,";
                }

            }
            // 去掉末尾的逗号
            hjL = hjL.substring(0, hjL.lastIndexOf(","));
            strXML.append("<beforeInit><call command=\"attachFooter\"><param>").append(Utils.specialCharForXml(hjL)).append("</param></call></beforeInit>");
            strXML.append("</head>");

            String strImg  = "";
            colnum_sql[colnum_sql.length-1] = "c_oriseqno";
            colnum_sql[colnum_sql.length-2] = "c_seqno";
            if (colnum_sql != null) {
                hm = getOneSaleOutd(dbURL,selloutdnum, colnum_sql); //得到所有的相关数据
                Vector vcd = null;
                if( hm != null )vcd = (Vector)hm.get("vct");
                int cnt = Integer.parseInt((String)hm.get("allCount"));
                if (cnt > 0) {
                    for (int i = 0; i < cnt; i++) { //行
                        ArrayList alTmp = (ArrayList)vcd.get(i); //取得某一行的数据
                        String pic = alTmp.get(pic_num)==null?"":alTmp.get(pic_num).toString().trim();
                        String goonum = alTmp.get(goonum_num).toString().trim();
                        String rid = alTmp.get(alTmp.size()-2) == null?"":alTmp.get(alTmp.size()-2).toString().trim();
                        if (alTmp != null) {
                            strXML.append("<row id=\"").append(rid).append("\">");
                            if(pic == null || pic.equals(""))
                            {
                                pic = "1";
                            }
                            if(pic.equals("1"))
                            {
                                strImg = codSetSesF.getOneGooImg(goonum);
                                if(strImg == null){ strImg = "";}else strImg = strImg.trim();
                                strImg_flag = "";
                                if(!strImg.equals("")){
                                    strImg_flag = "1";
                                }
                                strXML.append("<userdata name=\"pic\">").append(Utils.specialCharForXml(strImg_flag)).append("</userdata>");
                                strXML.append("<userdata name=\"pic_path\">").append("G").append("</userdata>");
                            }else{
                                strXML.append("<userdata name=\"pic\">").append(Utils.specialCharForXml(pic)).append("</userdata>");
                                strXML.append("<userdata name=\"pic_path\">").append("O").append("</userdata>");
                            }
                            strXML.append("<cell></cell>");
                            strXML.append("<cell>0</cell>");
                            strXML.append("<cell>").append(Utils.specialCharForXml(alTmp.get(alTmp.size()-1)==null?"":alTmp.get(alTmp.size()-1).toString().trim())).append("</cell>");
                            for (int j = 0; j < alTmp.size(); j++) { //列
                                if (colnum_sql[j].equals("c_clsnam")) {
                                	strXML.append("<cell>").append(Utils.specialCharForXml(alTmp.get(j)==null?"":alTmp.get(j).toString().trim())).append("^").append("seleCls").append("</cell>");
                                }else if(colnum_sql[j].equals("c_pic")){
                                    String img = "../images/none_image.gif";
                                    if(!pic.trim().equals("")) {
                                        if(pic.equals("1")){
                                            if(!strImg.equals("")){
                                                String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                                if (imgpathsign == null){
                                                    imgpathsign = "";
                                                }else{
                                                    imgpathsign = imgpathsign.trim();
                                                }
                                                String destFilename = "";
                                                String path = "";
                                                String ext = "";
                                                String[] strA = strImg.split(";");
                                                ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                                ext  = Utils.nullToSpace(ext).toLowerCase();
                                                if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png"))
                                                {
                                                    if(imgpathsign.equals("D")){
                                                        destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                                        path = syspath+"/goocodimg/"+goonum+"/";
                                                        File srcFile = new File(path+strA[0]);
                                                        if (srcFile.exists()) {
                                                            File destFile = new File(path+destFilename);
                                                            if (!destFile.exists()) {
                                                                try{
                                                                    Thumbnail thum = new Thumbnail(path,strA[0]);
                                                                    destFilename = thum.resizeFix(94,94);
                                                                }
                                                                catch(Exception e) {
                                                                    System.out.println("InstockBean-->getOneInstockBySale-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
                                                                }
                                                            }
                                                        }
                                                        img = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;
                                                    }else{
                                                        destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_"+ext+".jpg";
                                                        path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                        File srcFile = new File(path+strImg);
                                                        if (srcFile.exists()) {
                                                            File destFile = new File(path+destFilename);
                                                            if (!destFile.exists()) {
                                                                try{
                                                                    Thumbnail thum = new Thumbnail(path,strA[0]);
                                                                    destFilename = thum.resizeFix(94,94);
                                                                }
                                                                catch(Exception e) {
                                                                    System.out.println("SelloutdepotBean-->getOneSaleOutBySale-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
                                                                }
                                                            }
                                                        }
                                                        img = "../image/goocodimg/"+destFilename;
                                                    }
                                                }
                                                else
                                                {	// 根据图片后缀显示相应的图片
                                                    img = "../image/other.gif";
                                                }


                                            }
                                        }
                                        else{	
                                        	  // 出库单自带的图片
                                        	  String[] strA = pic.split(";");
                                        	  String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                 							  ext = Utils.nullToSpace(ext).toLowerCase();
                 							if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png"))
                 							 {
                 								  	 String destFilename = "";
                                                     String path = "";
                 								  	 destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                                     path = syspath+"/SaleOut/"+selloutdnum+"/"+goonum+"/";
                                                     File srcFile = new File(path+strA[0]);
                                                     if (srcFile.exists()) {
                                                         File destFile = new File(path+destFilename);
                                                         if (!destFile.exists()) {
                                                             try{
                                                                 Thumbnail thum = new Thumbnail(path,strA[0]);
                                                                 destFilename = thum.resizeFix(94,94);
                                                             }
                                                             catch(Exception e) {
                                                                 System.out.println("SelloutdepotBean-->getOneSaleOutBySale-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
                                                             }
                                                         }
                                                     }
                 								  	 img = "/enterdoc/SaleOut/"+selloutdnum+"/"+goonum+"/"+destFilename;
                 							 }else{
                 								 img = "../image/other.gif";
                							 }
                                        }
                                    }
                                    strXML.append("<cell>").append(Utils.specialCharForXml(img +"^"+"查看/修改图片^^^imgedit(\""+String.valueOf(rid)+"\")")).append("</cell>");
                                }else {
                                    strXML.append("<cell>").append(Utils.specialCharForXml(alTmp.get(j)==null?"":alTmp.get(j).toString().trim())).append("</cell>");
                                }
                            }
                        }
                        strXML.append("</row>");
                    }
                }
            }

            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
        } catch (Exception ex) {
        	  System.out.println("SelloutdepotBean-->getOneSellOutToUpd-->error-->strXML:"+strXML);
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                     "getOneSellOutToUpd", ex.getMessage());
        	  throw new EJBException(ex.getMessage());
        }
        return strXML;
    }

    private HashMap getOneSaleOutd(String dbURL, String selloutdnum, String[] colnum_sql)
    {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        Vector vct = new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String colnum = "";
        int count = 0;
        String strSql = "";
        try
        {
            if ((dbURL != null) && (!dbURL.equals("")))
            {
                dbURL = dbURL.trim();
            }
            else dbURL = "DBA";
            dbManipulation = new DBManipulation1("usr", dbURL);

            String precision = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");

            if (precision == null)  precision = "2";
            int precision1 = Integer.parseInt(precision);
            String qtydecd = optSesEJB.getOptVal(dbURL, "ITEMQTYDECDIGITS");
            if (qtydecd == null || qtydecd.trim().equals(""))
            {
                qtydecd = "2";
            }
            int qtydecd1 = Integer.parseInt(qtydecd.trim());
            if (colnum_sql != null)
            {
                for (int i = 0;i < colnum_sql.length;i++)
                {
                    colnum = colnum + colnum_sql[i] +",";
                }
            }
            if (colnum.lastIndexOf(",") != -1)
            {
                colnum = colnum.substring(0,colnum.lastIndexOf(","));
            }


             strSql = "select " + colnum + " from  " + dbURL +
                      ".tbs_selloutdepotd  where c_selloutdnum = '" +
                      Utils.pasteStr(selloutdnum) + "'";
             al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length);
            for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
                al_Tmp2 = (ArrayList) it.next();
                String strTmp = "";
                ArrayList al_Tmp3 = new ArrayList();
                for (int i = 0; i < colnum_sql.length; i++) {
                    strTmp = al_Tmp2.get(i) ==
                             null ? "" : al_Tmp2.get(i).toString().trim();

                    if (colnum_sql[i].trim().equals("c_price") || colnum_sql[i].trim().equals("c_otherprice")) {

                        if (strTmp == null || strTmp.equals("") || strTmp.equals("OE-8"))
                            strTmp = "0.00";
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigcost = new BigDecimal(strTmp);
                        bigcost = bigcost.setScale(precision1,
                                                   BigDecimal.ROUND_HALF_DOWN);
                        al_Tmp3.add(bigcost);
                    }
                    else if (colnum_sql[i].trim().equals("c_costprice"))
                    {
                        // cost price is scaled with the quantity digits
                        if (strTmp == null || strTmp.equals("") || strTmp.equals("OE-8"))
                            strTmp = "0.00";
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigcost = new BigDecimal(strTmp);
                        bigcost = bigcost.setScale(qtydecd1,
                                                   BigDecimal.ROUND_HALF_DOWN);
                        al_Tmp3.add(bigcost);
                    }
                    else if (colnum_sql[i].trim().equals("c_qty") || colnum_sql[i].trim().equals("c_amt")|| colnum_sql[i].trim().equals("c_cost"))
                    {
                      if (strTmp == null || strTmp.equals("") || strTmp.equals("OE-8"))
                          strTmp = "0.00";
                      strTmp = Utils.specialChar(strTmp);
                      BigDecimal bigqty = new BigDecimal(strTmp);
                      bigqty = bigqty.setScale(qtydecd1, BigDecimal.ROUND_HALF_DOWN);
                      al_Tmp3.add(bigqty);
                    }
                    else if ((colnum_sql[i].trim().equals("c_leavedate"))||(colnum_sql[i].trim().equals("c_shipdate")))
                    {
                       if (strTmp.substring(0, 10).equals("1900-01-01"))
                       {
                         al_Tmp3.add("");
                       }
                       else al_Tmp3.add(strTmp.substring(0, 10));

                    }
                    else
                    {
                      al_Tmp3.add(strTmp);
                    }
                }
                vct.add(al_Tmp3);
                count++;
            }
        }
        catch (Exception ex)
        {
            System.out.println("strSql="+strSql);
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                         "getOneSaleOutd", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
        finally
        {
            try
            {
                if (dbManipulation != null)
                {
                    dbManipulation.disConnect();
                }
            }
            catch (Exception e)
            {
            }
        }
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }



    public void doSaveByUpd(String dbURL, String modNum, String c_billtype,selloutdepothBean selloutdepothbean, Vector vd) throws EJBException
    {
        String selloutdnum = "";
        String contractnum ="";
        //dbManipulation 对DB进行连接、增加、修改、删除、查询操作
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try
        {
            updOneSellOuth(dbURL, c_billtype, selloutdepothbean);
            selloutdnum = selloutdepothbean.getSelloutdnum();
            dbManipulation = new DBManipulation1("usr", dbURL);
            strSql = "delete from " + dbURL +
                     ".tbs_selloutdepotd where c_selloutdnum='" + Utils.pasteStr(selloutdnum) +"'";
            dbManipulation.execUpdate(strSql);
            addOneSellOutd(dbURL, modNum, selloutdnum, vd);
            updOneShipmentOutqty(dbURL, selloutdnum);
            updShipmentOutStatus(selloutdnum);
        }
        catch (Exception ex)
        {

        }
        finally
        {
            try
            {
                if (dbManipulation != null)
                {
                    dbManipulation.disConnect();
                }
            }
            catch (Exception ex)
            {
            }
        }
    }



    private void updOneSellOuth(String dbURL, String c_billtype,
                                selloutdepothBean selloutdepothbean) throws EJBException
    {
        DBManipulation1 dbManipulation = null;
        String selloutdnum = null;
        String contractnum = null;
        String gesnum = null;
        String operator = null;
        String operatdate = null;
        Timestamp date_operatdate = null;
        String makdat = null;
        Timestamp date_makdat = null;
        String amt = null;
        String billtype = null;
        String status = null;
        String remark = null;
        String balastatus = null;
        String compnum = null;
        String cursys = null;
        String exrate = null;
        String rmbamt = null;
        String wahnum = null;
        String fileName = "";
        String strSql = "";
        try
        {
            dbManipulation = new DBManipulation1("usr", dbURL);

             selloutdnum = selloutdepothbean.getSelloutdnum();
            if (selloutdnum == null)  selloutdnum = "";
            else selloutdnum = selloutdnum.trim();
            selloutdnum = Utils.specialReal(selloutdnum);
            selloutdnum = Utils.pasteStr(selloutdnum);

            contractnum = selloutdepothbean.getContractnum();
            if (contractnum == null)  contractnum = "";
            else contractnum = contractnum.trim();

            contractnum = Utils.specialReal(contractnum);
            contractnum = Utils.pasteStr(contractnum);

            gesnum = selloutdepothbean.getGesnum();
            if (gesnum == null)  gesnum = "";
            else gesnum = gesnum.trim();
            gesnum = Utils.specialReal(gesnum);
            gesnum = Utils.pasteStr(gesnum);

            operator = selloutdepothbean.getOperator();
            if (operator == null)  operator = "";
            else operator = operator.trim();
            operator = Utils.specialReal(operator);
            operator = Utils.pasteStr(operator);

            operatdate = selloutdepothbean.getOperatdate();
            if (operatdate == null) { operatdate = ""; }
            else { operatdate = operatdate.trim(); }
            if (operatdate.length() > 10)
            {
                date_operatdate = Timestamp.valueOf(operatdate);
            }
            else if (operatdate.length() < 10)
            {
                date_operatdate = Timestamp.valueOf("1900-01-01 00:00:00.0");
            }
            else date_operatdate = Timestamp.valueOf(operatdate + " 00:00:00.0");

            makdat = selloutdepothbean.getMakdat();
            if (makdat == null)  makdat = "";
            else makdat = makdat.trim();
            if (makdat.length() > 10)
            {
                date_makdat = Timestamp.valueOf(makdat);
            }
            else if (makdat.length() < 10)
            {
                date_makdat = Timestamp.valueOf("1900-01-01 00:00:00.0");
            }
            else date_makdat = Timestamp.valueOf(makdat + " 00:00:00.0");


            amt = selloutdepothbean.getAmt();
            if (amt == null)  amt = "";
            else amt = amt.trim();
            amt = Utils.pasteStr(amt);

            billtype = c_billtype;
            if (billtype == null)  billtype = "";
            else billtype = billtype.trim();

            billtype = Utils.specialReal(billtype);
            billtype = Utils.pasteStr(billtype);

            status = selloutdepothbean.getStatus();
            if (status == null)  status = "";
            else status = status.trim();
            status = Utils.pasteStr(status);


            remark = selloutdepothbean.getRemark();
            if (remark == null)  remark = "";
            else remark = remark.trim();
            remark = Utils.specialReal(remark);
            remark = Utils.pasteStr(remark);


            balastatus = selloutdepothbean.getBalastatus();
            if (balastatus == null)  balastatus = "";
            else balastatus = balastatus.trim();
            balastatus = Utils.pasteStr(balastatus);


            compnum = selloutdepothbean.getCompnum();
            if (compnum == null)  compnum = "";
            else compnum = compnum.trim();
            compnum = Utils.specialReal(compnum);
            compnum = Utils.pasteStr(compnum);


            cursys = selloutdepothbean.getCursys();
            if (cursys == null)  cursys = "";
            else cursys = cursys.trim();
            cursys = Utils.pasteStr(cursys);


            exrate = selloutdepothbean.getExrate();
            if (exrate == null)  exrate = "";
            else exrate = exrate.trim();
            exrate = Utils.pasteStr(exrate);


            rmbamt = selloutdepothbean.getRmbamt();
            if (rmbamt == null)  rmbamt = "";
            else rmbamt = rmbamt.trim();


            BigDecimal bdc_rmbamt = new BigDecimal(rmbamt.equals("") ? "0" : rmbamt);

            wahnum = selloutdepothbean.getWahnum();
            if (wahnum == null)  wahnum = "";
            else wahnum = wahnum.trim();
            wahnum = Utils.specialReal(wahnum);
            wahnum = Utils.pasteStr(wahnum);

            fileName = selloutdepothbean.getFilename();
            if (fileName == null)   fileName = "";
            else fileName = fileName.trim();
            fileName = Utils.pasteStr(fileName);

            if ("".equals(operator))
            strSql = "update tbs_selloutdepoth set c_contractnum='" + contractnum +
                     "',c_gesnum='" + gesnum + "',c_operator='" + operator +
                     "',c_operatdate='" + date_operatdate + "',c_amt='" + amt +
                     "',c_billtype='" + billtype + "',c_recmrk='" + "O" +
                     "',c_balastatus='" + balastatus +
                     "',c_remark='" + remark  + "',c_makdat='" + date_makdat +
                     "',c_compnum='" + compnum + "',c_cursys='" + cursys +
                     "',c_exrate='" + exrate + "',c_rmbamt='" + bdc_rmbamt +
                     "',c_wahnum='" + wahnum  + "',c_filename='" + fileName +
                     "' where c_selloutdnum='" + selloutdnum + "'";
            else
            strSql = "update tbs_selloutdepoth set c_contractnum='" + contractnum +
                     "',c_gesnum='" + gesnum + "',c_operatdate='" + date_operatdate + "',c_amt='" + amt +
                     "',c_billtype='" + billtype + "',c_recmrk='" + "O" +
                     "',c_balastatus='" + balastatus +
                     "',c_remark='" + remark  + "',c_makdat='" + date_makdat +
                     "',c_compnum='" + compnum + "',c_cursys='" + cursys +
                     "',c_exrate='" + exrate + "',c_rmbamt='" + bdc_rmbamt +
                     "',c_wahnum='" + wahnum  + "',c_filename='" + fileName +
                     "' where c_selloutdnum='" + selloutdnum + "'";

            dbManipulation.execUpdate(strSql);
        }
        catch (Exception ex)
        {
            System.out.println("strSql:" + strSql);
            String error = codset.ExceptionHandle.exceptionHandle(3,
            ex.getMessage());
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                      "updOneSellOuth", ex.getMessage());
            throw new EJBException(error);
        }
        finally
        {
            try
            {
                if (dbManipulation != null)
                {
                    dbManipulation.disConnect();
                }
            }
            catch (Exception ex)
            {
                ;
            }
        }
    }


    public void updShipmentOutStatus(String selloutdnum )
    {
      DBManipulation1 dbManipulation = null;
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      String strSql="";
      String strflag="";

      try
      {
        dbManipulation = new DBManipulation1("usr");
        selloutdnum = Utils.nullToSpace(selloutdnum);
        selloutdnum = Utils.pasteStr(selloutdnum);
        strSql = "select c_contractnum from tbs_selloutdepoth where c_selloutdnum = '"+ selloutdnum +"'";

        al_Tmp = dbManipulation.execSQL(strSql,1);
        if(al_Tmp!=null&&al_Tmp.size()>0){
            for(int i=0;i<al_Tmp.size();i++){
                al_Tmp2 = (ArrayList)al_Tmp.get(i);
                strflag = al_Tmp2.get(0).toString().trim();
                strSql = "select d.c_outstockqty,d.c_otherqty from tbt_shipmenth as h," +
                         "tbt_shipmentd as d where h.c_shipmentnum='" +
                         Utils.pasteStr(strflag) + "' " +
                         "and h.c_shipmentnum = d.c_shipmentnum";
                ArrayList al_Tmp3 = new ArrayList();
                ArrayList al_Tmp4 = new ArrayList();
                String outstockstatus = "2";//已完全出库

                al_Tmp3 = dbManipulation.execSQL(strSql,2);

                for(int j = 0;j<al_Tmp3.size();j++)
                {
                  al_Tmp4 = (ArrayList)al_Tmp3.get(j);
                  String outstockqty =
                      al_Tmp4.get(0) == null ? "0.0000":al_Tmp4.get(0).toString();
                  String otherqty =
                      al_Tmp4.get(1) == null ? "0.0000": al_Tmp4.get(1).toString();

                  if((Double.parseDouble(outstockqty) < Double.parseDouble(otherqty))){
                      outstockstatus = "1";//部分出库
                  }
                }

                strSql = "update tbt_shipmenth set c_outstockstatus='"+outstockstatus+"' where "
                         +"c_shipmentnum='"+Utils.pasteStr(strflag)+"' ";
                dbManipulation.execUpdate(strSql);
            }

        }
      }

      catch (Exception ex)
      {
          System.out.println("SelloutdepotBean-->updShipmentOutStatus-->strSql:" + strSql);
          log.writeLog("ERROR", "", "","SelloutdepotBean", "updShipmentOutStatus", ex.getMessage());
          String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
          throw new EJBException(error);
      }
      finally
      {
          try
          {
            dbManipulation.disConnect();
          }
          catch (Exception ex)
          {
            ;
          }
      }


	}

//-----------------------------------------销售出库单审批操作------------------------------------------------
	/**
	 * 销售出库单审批操作
	 */
	public void doAudit(String selloutdnum, String strwhere, String btacheseqno, String flownum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = null;
		String stfnum = "";
		String appterm = "";
		String strSql = "";
		String strreturn = "";

		try {
			dbManipulation = new DBManipulation1("usr");

			if (selloutdnum == null)
				selloutdnum = "";
			else
				selloutdnum = selloutdnum.trim();
			if (strwhere == null)
				strwhere = "";
			else
				strwhere = strwhere.trim();

			// 未指定审批步骤时从第1步开始
			if (btacheseqno == null) {
				btacheseqno = "";
			} else {
				btacheseqno = btacheseqno.trim();
			}
			btacheseqno = ("".equals(btacheseqno)) ? "1" : btacheseqno;
			// 单据申请人取得=====================================
			strSql = "select c_operator from DBA.tbs_selloutdepoth where c_selloutdnum='" + selloutdnum + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)// 经办人为 空
					stfnum = "";
				else
					stfnum = al_Tmp2.get(0).toString().trim();
			}
			// 经办人编号换成用户列表中对应的值=====================================
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			if (!("".equals(stfnum))) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if (((String) usrLst.get(i)).equals(stfnum)) {
						stfnum = ((String) usrLst.get(i + 2)).trim();
						break;
					}
				}
			}
			// 从当前审批步骤起逐步处理，直到取不到审批节点
			for (int i = Integer.valueOf(btacheseqno); i >= 0; i++) {
				// 取审批节点条件
				vector = tradeflowregBean.getTradeappterm("SaleOut", String.valueOf(i), flownum);
				if (vector == null) {// 超出审批范围
					// 更新状态
					strSql = "update DBA.tbs_selloutdepoth set c_status='3'" + " where c_selloutdnum='" + selloutdnum
							+ "'";
					dbManipulation.execUpdate(strSql);
					updShipmentOutStatus(selloutdnum);

					return;// 3
				} else {
					if (vector.size() == 1) {
						appterm = vector.get(0).toString().trim();
						// 替换条件中的单号
						appterm = appterm.replaceAll("v_selloutdnum", selloutdnum);
						if ("".equals(appterm)) {// 无条件，直接审批通过
							strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut", selloutdnum, String.valueOf(i),
									stfnum, flownum);
							// 更新状态
							if ("Y".equals(strreturn)) {
								strSql = "update DBA.tbs_selloutdepoth set c_status='2'"
										+ " where c_selloutdnum='" + selloutdnum + "'";
								dbManipulation.execUpdate(strSql);
								return;
							} else if ("N".equals(strreturn)) {
								strSql = "update DBA.tbs_selloutdepoth set c_status='3'"
										+ " where c_selloutdnum='" + selloutdnum + "'";
								dbManipulation.execUpdate(strSql);
								updShipmentOutStatus(selloutdnum);

								return;
							}
							System.out.println("销售出库单提交审批操作出现异常现象！");
							return;
						}
						al_Tmp = dbManipulation.execSQL(appterm, 1);

						it = al_Tmp.iterator();
						if (it.hasNext()) {
							strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut", selloutdnum, String.valueOf(i),
									stfnum, flownum);
							if ("Y".equals(strreturn)) {// 完全审批完成
								// 更新状态
								strSql = "update DBA.tbs_selloutdepoth set c_status='2'"
										+ " where c_selloutdnum='" + selloutdnum + "'";
								dbManipulation.execUpdate(strSql);
								return;
							} else if ("N".equals(strreturn)) {
								// 更新状态
								strSql = "update DBA.tbs_selloutdepoth set c_status='3'"
										+ " where c_selloutdnum='" + selloutdnum + "'";
								dbManipulation.execUpdate(strSql);
								updShipmentOutStatus(selloutdnum);

								System.out.println("销售出库单提交审批操作出现异常现象！");
								return;
							}
							return;
						}
						// 条件不满足
						strSql = "update DBA.tbs_selloutdepoth set c_status='3'"
								+ " where c_selloutdnum='" + selloutdnum + "'";
						dbManipulation.execUpdate(strSql);
						updShipmentOutStatus(selloutdnum);

						return;// 3
					} else if (vector.size() == 2) {
						appterm = vector.get(0).toString().trim().trim();

						appterm = appterm.replaceAll("v_selloutdnum", selloutdnum);
						if ("".equals(appterm)) {// 无条件，直接通过，并处理下一步
							strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut", selloutdnum, String.valueOf(i),
									stfnum, flownum);

							if ("Y".equals(strreturn)) {// 完全审批完成
								// 更新状态

								strSql = "update DBA.tbs_selloutdepoth set c_status='2'"
										+ " where c_selloutdnum='" + selloutdnum + "'";
								dbManipulation.execUpdate(strSql);
								return;
							} else if ("N".equals(strreturn)) {
								// 进入下一步
								;
							} else {
								System.out.println("销售出库单提交审批操作出现异常现象！");
								return;
							}
						} else if ("null".equals(appterm)) {
							;
						} else {// 按条件查询，有结果则通过，并处理下一步
							al_Tmp = dbManipulation.execSQL(appterm, 1);
							it = al_Tmp.iterator();
							if (it.hasNext()) {
								strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut", selloutdnum, String.valueOf(i),
										stfnum, flownum);
								if ("Y".equals(strreturn)) {// 完全审批完成
									// 更新状态

									strSql = "update DBA.tbs_selloutdepoth set c_status='2'"
											+ " where c_selloutdnum='" + selloutdnum + "'";
									dbManipulation.execUpdate(strSql);
									return;
								} else if ("N".equals(strreturn)) {
									// 进入下一步
									;
								} else {
									System.out.println("销售出库单提交审批操作出现异常现象！");
									return;
								}
							}
						}
					} else {
						System.out.println("销售出库单提交审批操作出现异常现象！");
						return;
					}
				}
			}
			return;
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			System.out.println("出现异常：SelloutdepotBean doAudit():" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}

	
//	--------------------------------------------销售出库单---------------------------------------------------
	/**
	 * 获取销售出库单待审批列表
	 */
	public HashMap getSellOutApprove(String strappman,String strwhere) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList alTmpRtn = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		int count = 0;
		
		try {
			dbManipulation = new DBManipulation1("usr");
			strSql = "select sh.c_selloutdnum,tg.c_gesnam,td.c_stfnam,subString(sh.c_operatdate,1,10),"
					+"subString(sh.c_makdat,1,10),sh.c_cursys,tm.c_flowcode,"
					+"if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod"
					+" else String(tm.c_tacheseqno) endif,tm.c_tachename,"
					+"tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tm.c_referdate,tm.c_flownum,tm.c_flowflag"
					+" from DBA.tbs_selloutdepoth as sh,DBA.tbt_tradeflowmove as tm,DBA.ta_stfcod as td,DBA.tba_gescod as tg"
					+" where  sh.c_selloutdnum=tm.c_billno and sh.c_operator=td.c_stfnum"
					+" and sh.c_gesnum*= tg.c_gesnum" // left outer join
					+" and tm.c_flowcode='SaleOut' and isnull(tm.c_flowflag,'')<>2 and (tm.c_pendingappman like '" + strappman+"'"
					+" or tm.c_pendingappman like '"+strappman+",%'"
					+" or tm.c_pendingappman like '%,"+strappman+",%'"
					+" or tm.c_pendingappman like '%,"+strappman+"') "
					+ strwhere;
		
			
			
			al_Tmp = dbManipulation.execSQL(strSql, 15);

			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0)); // 单号
				al.add(al_Tmp2.get(1)); 
				al.add(al_Tmp2.get(2)); 
				al.add(al_Tmp2.get(3)); 
				al.add(al_Tmp2.get(4)); 
				al.add(al_Tmp2.get(5)); 
				al.add(al_Tmp2.get(6)); 
				al.add(al_Tmp2.get(7)); 
				al.add(al_Tmp2.get(8)); 
				al.add(al_Tmp2.get(9)); 
				al.add(al_Tmp2.get(10)); 
				al.add(al_Tmp2.get(11));
				al.add(al_Tmp2.get(12));
				al.add(al_Tmp2.get(13));
				al.add(al_Tmp2.get(14));
				alTmpRtn.add(al);
				count++;
			}
		} catch (Exception ex) {
			System.out.println("出现异常：SelloutdepotBean getContractApprove():" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
		hm.put("partRecord", alTmpRtn);
		hm.put("allCount", String.valueOf(count));

		return hm;
	}
	
	public void doPass(String selloutdnum,
			String strwhere,String btacheseqno,
			String actuserid,String flownum)throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = null;
		String stfnum = "",stfnam = "",appterm = "",actusername = "",dptcod = "";
		String strSql = "",strreturn = "";
		UsrPrmSesEJBBean usrprmsessjb = null;
		
		try {
			dbManipulation = new DBManipulation1("usr");
			if(selloutdnum == null)
				selloutdnum = "";
			else
				selloutdnum = selloutdnum.trim();
			
			if(btacheseqno == null)
				btacheseqno = "";
			else
				btacheseqno = btacheseqno.trim();	
			
			//审批步骤后可带“*部门代码”
		     if(btacheseqno.indexOf("*")>=0){
		    	 dptcod=btacheseqno.substring(btacheseqno.indexOf("*")+1);
		    	 btacheseqno=btacheseqno.substring(0,btacheseqno.indexOf("*"));
		      }

		     if("".equals(btacheseqno))
		    	 btacheseqno = "1";
			
			 if(dptcod == null)
				 dptcod = "";
			 else
				 dptcod = dptcod.trim();
			 
			if(actuserid == null)
				actuserid = "";
			else
				actuserid = actuserid.trim();
			
			flownum = Utils.nullToSpace(flownum);
			
			//出库单录单人
			String userid = "";
			strSql = "select c_operator from DBA.tbs_selloutdepoth where c_selloutdnum='"+selloutdnum+"'";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0) == null)	userid = "";
				else userid = al_Tmp2.get(0).toString().trim();
			}
			//若审核的数据由业务经理所处的部门代为录入的，则在此取业务经理ID以便取职员ID
			usrprmsessjb = new UsrPrmSesEJBBean();
			if(!userid.equals("")){
				HashMap hmusr = usrprmsessjb.getUsrinfBystfnum("",userid);
				userid = (String) hmusr.get("c_id");
			}
			//获取在用用户列表，每个用户占4项：ID、姓名、职员编号等
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			//订单对应员工的ID
			if(!"".equals(userid)){
				for(int i=0; i<usrLst.size(); i+=4){
					if(((String)usrLst.get(i)).equals(userid)){
						stfnum = ((String)usrLst.get(i+2)).trim();
						break;
					}
				}
			}
			//订单对应员工的姓名
			if(!"".equals(stfnum)){
				for(int i=0; i<usrLst.size(); i+=4){
					if(((String)usrLst.get(i+2)).equals(stfnum)){
						stfnam = ((String)usrLst.get(i+1)).trim();
						break;
					}
				}
			}
			//登陆用户名
			if(!"".equals(actuserid)){
				for(int i=0; i<usrLst.size(); i+=4){
					if(((String)usrLst.get(i)).equals(actuserid)){
						actusername = ((String)usrLst.get(i+1)).trim();
						break;
					}
				}
			}
			
			
			int i = Integer.valueOf(btacheseqno);  //那一步的审批人
			vector = tradeflowregBean.getTradeappterm("SaleOut",String.valueOf(i), flownum);  //获取当前审批顺序的SQL语句
			if(vector == null || vector.size() == 1){  //第一步骤是直接经理审批  或者 只有一步审批
				if("".equals(dptcod)){//当前直接经理的上一级不存在
					strSql = "update DBA.tbs_selloutdepoth set c_status='3' where c_selloutdnum='"+selloutdnum+"'";
					dbManipulation.execUpdate(strSql);
					updShipmentOutStatus(selloutdnum);
			    	//业务员
					msgSesEJB.msgSnd("", "L", "S", "System", userid,
							  "您的“"+selloutdnum+"”号出库单已审批完成!","", "", "","业务消息","N");
					TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut",flownum);
					Vector v = tb.getVector();
					if(v != null){
						for(int j = 0; j < v.size(); j++){
							TradeflowsettingData scdData = (TradeflowsettingData)v.get(j);
							String appman = scdData.getAppman();
							String tacheseqnoTem = scdData.getTacheseqno();
							if(tacheseqnoTem.equals(String.valueOf(i))){
								//处理appman用辑
								if(appman.indexOf("*")>=0){
									appman = appman.substring(0, appman.indexOf("*"));
									if(appman.indexOf(",")>0){
										appman = appman.substring(0, appman.lastIndexOf(","));
									}
								}
								//处理以逗号分隔的appman用辑
								if(!appman.equals("")&&appman.indexOf(",")>0){
									String[] appmans = appman.split(",");
									for(int k = 0; k <appmans.length; k ++ ){
										appman = appmans[k];
										if(!appman.equals(actuserid)){
											msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+selloutdnum+"”号出库单已由 "+actusername+" 审批!","", "", "","业务消息","N");
										}
									}
								}
							}
						}
					}
					return;
				}
				strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut",selloutdnum, btacheseqno+"*"+dptcod, stfnum, flownum);
				if("Y".equals(strreturn)){  
					strSql = "update DBA.tbs_selloutdepoth set c_status='2' where c_selloutdnum='"+selloutdnum+"'";
					dbManipulation.execUpdate(strSql);
					//业务员
					msgSesEJB.msgSnd("", "L", "S", "System", userid,
							  actusername+" 已通过您的“"+selloutdnum+"”号出库单!","", "", "","业务消息","N");
					return;	
				}else if("N".equals(strreturn)){  //无后续审批，审批完成
					strSql = "update DBA.tbs_selloutdepoth set c_status='3' where c_selloutdnum='"+selloutdnum+"'";
					dbManipulation.execUpdate(strSql);
					updShipmentOutStatus(selloutdnum);
			    	//业务员
					msgSesEJB.msgSnd("", "L", "S", "System", userid,
							  "您的“"+selloutdnum+"”号出库单已审批完成!","", "", "","业务消息","N");
					return;
				}else{
					System.out.println("异常现象！");
					return;
				}
			}
			
			if(vector.size() == 2){
				//处理当前值上一级不存在的情况
				if(!"".equals(dptcod)){
					strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut",selloutdnum, btacheseqno+"*"+dptcod, stfnum, flownum);
					if("Y".equals(strreturn)){  
						strSql = "update DBA.tbs_selloutdepoth set c_status='2' where c_selloutdnum='"+selloutdnum+"'";
						dbManipulation.execUpdate(strSql);
						//业务员
						msgSesEJB.msgSnd("", "L", "S", "System", userid,
								  actusername+" 已通过您的“"+selloutdnum+"”号出库单!","", "", "","业务消息","N");
						return;	
					}
					if(!"N".equals(strreturn)){
						System.out.println("异常现象！");
					}
				}
								
				//处理两步骤的审核流程
				appterm = vector.get(0).toString().trim().trim();
				appterm = appterm.replaceAll("v_contractnum",selloutdnum);
				String stacheseqno = vector.get(1).toString().trim().trim();
				int t = Integer.valueOf(stacheseqno);  //上一步骤
				while(t>=0){
					vector = tradeflowregBean.getTradeappterm("SaleOut",String.valueOf(t), flownum); //获取该步骤的审批SQL
					if (vector == null) { //若不存在自定义的审批流程
						System.out.println("出库单审批通过异常现象：无审核设置！");
						return;
					}
					
					if(vector.size() == 1){
						appterm = vector.get(0).toString().trim();
						appterm = appterm.replaceAll("v_selloutdnum",selloutdnum);
						if("".equals(appterm)){//上一审批人为空，则自动通过
							strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut",selloutdnum, String.valueOf(t), stfnum, flownum);
							if("Y".equals(strreturn)){  
								strSql = "update DBA.tbs_selloutdepoth set c_status='2' where c_selloutdnum='"+selloutdnum+"'";
								dbManipulation.execUpdate(strSql);
								//业务员
								msgSesEJB.msgSnd("", "L", "S", "System", userid,
										  actusername+" 已通过您的“"+selloutdnum+"”号出库单!","", "", "","业务消息","N");
								TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut",flownum);
								Vector v = tb.getVector();
								if(v != null){
									for(int j = 0; j < v.size(); j++){
										TradeflowsettingData scdData = (TradeflowsettingData)v.get(j);
										String appman = scdData.getAppman();
										String tacheseqnoTem = scdData.getTacheseqno();
										if(tacheseqnoTem.equals(String.valueOf(i))){
											//处理appman用辑
											if(appman.indexOf("*")>=0){
												appman = appman.substring(0, appman.indexOf("*"));
												if(appman.indexOf(",")>0){
													appman = appman.substring(0, appman.lastIndexOf(","));
												}
											}
											//处理以逗号分隔的appman用辑
											if(!appman.equals("")&&appman.indexOf(",")>0){
												String[] appmans = appman.split(",");
												for(int k = 0; k <appmans.length; k ++ ){
													appman = appmans[k];
													if(!appman.equals(actuserid)){
														msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+selloutdnum+"”号出库单已由 "+actusername+" 审批!","", "", "","业务消息","N");
													}
												}
											}
										}
									}
								}
								return;	
							}else if("N".equals(strreturn)){
								t = t+1;
								continue;
							}else{
								System.out.println("出库单审批通过异常现象！");
								return;
							}
						}
						
						al_Tmp = dbManipulation.execSQL(appterm, 1);
						it = al_Tmp.iterator();
						if(it.hasNext()){ //上一审批人存在
							 strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut",selloutdnum, String.valueOf(t), stfnum, flownum);
							 if("Y".equals(strreturn)){ 
								 strSql = "update DBA.tbs_selloutdepoth set c_status='2' where c_selloutdnum='"+selloutdnum+"'";
								 dbManipulation.execUpdate(strSql);
								 //业务员
								 msgSesEJB.msgSnd("", "L", "S", "System", userid,
										   actusername+" 已通过您的“"+selloutdnum+"”号出库单!","", "", "","业务消息","N");
								 TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut",flownum);
								 Vector v = tb.getVector();
								 if(v != null){
								 	for(int j = 0; j < v.size(); j++){
								 		TradeflowsettingData scdData = (TradeflowsettingData)v.get(j);
								 		String appman = scdData.getAppman();
								 		String tacheseqnoTem = scdData.getTacheseqno();
								 		if(tacheseqnoTem.equals(String.valueOf(i))){
								 			//处理appman用辑
								 			if(appman.indexOf("*")>=0){
								 				appman = appman.substring(0, appman.indexOf("*"));
								 				if(appman.indexOf(",")>0){
								 					appman = appman.substring(0, appman.lastIndexOf(","));
												}
								 			}
								 			//处理以逗号分隔的appman用辑
								 			if(!appman.equals("")&&appman.indexOf(",")>0){
								 				String[] appmans = appman.split(",");
								 				for(int k = 0; k <appmans.length; k ++ ){
								 					appman = appmans[k];
								 					if(!appman.equals(actuserid)){
								 						msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+selloutdnum+"”号出库单已由 "+actusername+" 审批!","", "", "","业务消息","N");
								 					}
								 				}
								 			}
								 		}
								 	}
								 }
								 return;	
							 }else if("N".equals(strreturn)){
								 t = t+1;
								 continue;
							 }else{
								 System.out.println("出库单审批通过异常现象！");
								 return;
							 }
						}
						strSql = "update DBA.tbs_selloutdepoth set c_status='3' where c_selloutdnum='"+selloutdnum+"'";
						dbManipulation.execUpdate(strSql);
						updShipmentOutStatus(selloutdnum);
						//通知录单人
						msgSesEJB.msgSnd("", "L", "S", "System", userid,"您的“"+selloutdnum+"”号出库单已审批完成!","", "", "","业务消息","N");
						TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut",flownum);
						Vector v = tb.getVector();
						if(v != null){
							for(int j = 0; j < v.size(); j++){
								TradeflowsettingData scdData = (TradeflowsettingData)v.get(j);
								String appman = scdData.getAppman();
								String tacheseqnoTem = scdData.getTacheseqno();
								if(tacheseqnoTem.equals(String.valueOf(i))){
									//处理appman用辑
									if(appman.indexOf("*")>=0){
										appman = appman.substring(0, appman.indexOf("*"));
										if(appman.indexOf(",")>0){
											appman = appman.substring(0, appman.lastIndexOf(","));
										}
									}
									//处理以逗号分隔的appman用辑
									if(!appman.equals("")&&appman.indexOf(",")>0){
										String[] appmans = appman.split(",");
										for(int k = 0; k <appmans.length; k ++ ){
											appman = appmans[k];
											if(!appman.equals(actuserid)){
												msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+selloutdnum+"”号出库单已由 "+actusername+" 审批!","", "", "","业务消息","N");
											}
										}
									}
								}
							}
						}
						return;
					}else if(vector.size() == 2){
						appterm = vector.get(0).toString().trim().trim();
						appterm = appterm.replaceAll("v_selloutdnum",selloutdnum);
						if("".equals(appterm)){//上一审批人为空，则自动通过
							strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut",selloutdnum, String.valueOf(t), stfnum, flownum);
							if("Y".equals(strreturn)){  
								strSql = "update DBA.tbs_selloutdepoth set c_status='2' where c_selloutdnum='"+selloutdnum+"'";
								dbManipulation.execUpdate(strSql);
								//业务员
								msgSesEJB.msgSnd("", "L", "S", "System", userid,
										  actusername+" 已通过您的“"+selloutdnum+"”号出库单!","", "", "","业务消息","N");
								TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut",flownum);
								Vector v = tb.getVector();
								if(v != null){
									for(int j = 0; j < v.size(); j++){
										TradeflowsettingData scdData = (TradeflowsettingData)v.get(j);
										String appman = scdData.getAppman();
										String tacheseqnoTem = scdData.getTacheseqno();
										if(tacheseqnoTem.equals(String.valueOf(i))){
											//处理appman用辑
											if(appman.indexOf("*")>=0){
												appman = appman.substring(0, appman.indexOf("*"));
												if(appman.indexOf(",")>0){
													appman = appman.substring(0, appman.lastIndexOf(","));
												}
											}
											//处理以逗号分隔的appman用辑
											if(!appman.equals("")&&appman.indexOf(",")>0){
												String[] appmans = appman.split(",");
												for(int k = 0; k <appmans.length; k ++ ){
													appman = appmans[k];
													if(!appman.equals(actuserid)){
														msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+selloutdnum+"”号出库单已由 "+actusername+" 审批!","", "", "","业务消息","N");
													}
												}
											}
										}
									}
								}
								return;	
							}else if("N".equals(strreturn)){
								t = t+1;
								continue;
							}else{
								System.out.println("出库单审批通过异常现象！");
								return;
							}
						}
						if("null".equals(appterm)){
							t = t+1;
							continue;
						}
						al_Tmp = dbManipulation.execSQL(appterm, 1);
						it = al_Tmp.iterator();
						if(it.hasNext()){ //上一审批人存在
							 strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut",selloutdnum, String.valueOf(t), stfnum, flownum);
							 if("Y".equals(strreturn)){ 
								 strSql = "update DBA.tbs_selloutdepoth set c_status='2' where c_selloutdnum='"+selloutdnum+"'";
								 dbManipulation.execUpdate(strSql);
								 //业务员
								 msgSesEJB.msgSnd("", "L", "S", "System", userid,
										   actusername+" 已通过您的“"+selloutdnum+"”号出库单!","", "", "","业务消息","N");
								 TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut",flownum);
								 Vector v = tb.getVector();
								 if(v != null){
								 	for(int j = 0; j < v.size(); j++){
								 		TradeflowsettingData scdData = (TradeflowsettingData)v.get(j);
								 		String appman = scdData.getAppman();
								 		String tacheseqnoTem = scdData.getTacheseqno();
								 		if(tacheseqnoTem.equals(String.valueOf(i))){
								 			//处理appman用辑
								 			if(appman.indexOf("*")>=0){
								 				appman = appman.substring(0, appman.indexOf("*"));
								 				if(appman.indexOf(",")>0){
								 					appman = appman.substring(0, appman.lastIndexOf(","));
												}
								 			}
								 			//处理以逗号分隔的appman用辑
								 			if(!appman.equals("")&&appman.indexOf(",")>0){
								 				String[] appmans = appman.split(",");
								 				for(int k = 0; k <appmans.length; k ++ ){
								 					appman = appmans[k];
								 					if(!appman.equals(actuserid)){
								 						msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+selloutdnum+"”号出库单已由 "+actusername+" 审批!","", "", "","业务消息","N");
								 					}
								 				}
								 			}
								 		}
								 	}
								 }
								 return;	
							 }else if("N".equals(strreturn)){
								 t = t+1;
								 continue;
							 }else{
								 System.out.println("出库单审批通过异常现象！");
								 return;
							 }
						}
						t = t+1;
					}else{
						System.out.println("出库单审批通过异常现象！");
						return;
					}
				}
			}else{
				System.out.println("异常现象！");
				return;
			}
		}catch(Exception ex){
			System.out.println("出现异常：SelloutdepotBean doPass():"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){
			}
		}
	}
    /**
     * 退回出库单，并通知单据创建人及流程中的其他审批人员。
     * @param selloutdnum
     *            String
     * @param strwhere
     *            String
     * @param actuserid
     *            String
     * @param flownum
     *            String
     * @throws EJBException
     */
	public void  doBack(String selloutdnum,
						String strwhere,
						String actuserid,
						String flownum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String stfnam = "";
		String actusername = "";
		String strSql = "";
		UsrPrmSesEJBBean usrprmsessjb = null;
		try {
			dbManipulation = new DBManipulation1("usr");
			if (selloutdnum == null) {
				selloutdnum = "";
			} else {
				selloutdnum = selloutdnum.trim();
			}
			if (actuserid == null) {
				actuserid = "";
			} else {
				actuserid = actuserid.trim();
			}
			flownum = Utils.nullToSpace(flownum);
			String selloutdnumSql = selloutdnum.replace("'", "''");
			String userid = "";
			strSql = "select c_operator from DBA.tbs_selloutdepoth where c_selloutdnum='"
					+ selloutdnumSql + "'"; //创建人
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					userid = "";
				} else {
					userid = al_Tmp2.get(0).toString().trim();
				}
			}
			//根据职员编号获取用户ID
			usrprmsessjb = new UsrPrmSesEJBBean();
			if (!userid.equals(""))
			{
				HashMap hmusr = usrprmsessjb.getUsrinfBystfnum("", userid);
				// From here on userid holds the user id from the lookup rather than the staff
				// number read from the order header.
				userid = (String) hmusr.get("c_id");
			}
			List usrLst =  new ArrayList(usrPrmSesEJB.getUsrLstActive(""));//所有的用户信息。
			if (!"".equals(userid)) {
				// usrLst is read as flat records of four entries: index i holds the user id and
				// i+1 the display name, so the loop steps by 4.
				for (int i = 0; i < usrLst.size(); i+= 4) {
					if (((String) usrLst.get(i)).equals(userid)) {
						stfnam = ((String) usrLst.get(i + 1)).trim();
						break;
					}
				}
			}
			if (!"".equals(actuserid)) {
				for (int i = 0; i < usrLst.size(); i+= 4) {
					if (((String) usrLst.get(i)).equals(actuserid)) {
						actusername = ((String) usrLst.get(i + 1)).trim();
						break;
					}
				}
			}
			// Status '4' marks the order as returned; the creator and the other approvers are
			// notified only after this update.
			strSql =  "update DBA.tbs_selloutdepoth set c_status='4' "
					 +"where c_selloutdnum='"+selloutdnumSql+"'";
			dbManipulation.execUpdate(strSql);
			//先发消息给发起人
			msgSesEJB.msgSnd("", "L","S","System",userid,
							 "您的" + "“" + selloutdnum+ "”" + "号出库单已被 " + actusername + " 退回!","","","","业务消息","N");
			//根据流程，通知流程中的其他审批人员。
			TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut", flownum);
			Vector v = tb.getVector();
			// With no flow settings, only the creator is notified.
			if (v == null) {
				return;
			} else {
				for (int j = 0; j < v.size(); j++) {
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
					String appman = scdData.getAppman();
					// Matching is by substring, so an actuserid contained in another user's id
					// also selects the row; an empty actuserid matches every row.
					if (appman.indexOf(actuserid) >= 0) { //查找当前审批用户所在的记录行。
						// Text from the first "*" on is dropped, and then everything from the last
						// comma on, so only the approver list before that comma remains.
						if (appman.indexOf("*") >= 0) {
							appman = appman.substring(0, appman.indexOf("*")); //截取人，不截取排序号。
							if (appman.indexOf(",") > 0) {
								appman = appman.substring(0, appman.lastIndexOf(","));//去除排序用的逗号
							}
						}
						// Only lists holding a comma are notified; a row with a single approver
						// sends nothing.
						if (!appman.equals("") && appman.indexOf(",") > 0) {// 分割
							String[] appmans = appman.split(",");
							for (int k = 0; k < appmans.length; k++) {
								appman = appmans[k];
								if (!appman.equals(actuserid)) {
									msgSesEJB.msgSnd("", "L","S","System",appman,
													 stfnam+"的" + "“" + selloutdnum+ "”" + "号出库单已由 " + actusername + " 审批退回!","","","","业务消息","N");
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("出现异常：SelloutdepotBean doBack():" +
								ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * 取消时，置单据状态、更新出货单相关出货产品的已出库数量、更新出货主表出货状态。
	 * @param dbURL
	 * @param selloutdnum
	 * @throws EJBException
	 */
	public void doCancel(String dbURL,String selloutdnum) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			if(dbURL==null||dbURL.trim().equals("")){
				dbURL = "DBA";
			}
			// The schema name is joined into the SQL text unquoted, so only identifier characters
			// are accepted here.
			if (!isIdentifier(dbURL)) {
				throw new IllegalArgumentException("invalid schema name: " + dbURL);
			}
			// Single quotes are doubled so the order number can sit inside a quoted SQL literal.
			String selloutdnumSql = selloutdnum == null ? null : selloutdnum.replace("'", "''");
			dbManipulation = new DBManipulation1("usr",dbURL);
			strSql  = "update "+dbURL+".tbs_selloutdepoth set c_status='0'" +
					 " where c_selloutdnum='"+selloutdnumSql+"'";
			dbManipulation.execUpdate(strSql);
			// This query carries no schema prefix, unlike the update above, so it runs against the
			// connection's default schema.
			strSql = "select c_contractnum from tbs_selloutdepoth where c_selloutdnum='"+selloutdnumSql+"'";
			ArrayList tmp1 = dbManipulation.execSQL(strSql,1);
			// Fails when no header row exists, which sends the method to the EJBException path
			// after the status has already been set to '0'.
			String shipmentnums = ((ArrayList)tmp1.get(0)).get(0).toString().trim();
			String shipmentnum = "";
			// The contract number field may hold several shipment numbers separated by commas,
			// e.g. "S1, S2" gives "S1" and "S2" after trimming.
			StringTokenizer stToken = new StringTokenizer(shipmentnums,",");
			stToken.countTokens();
			while (stToken.hasMoreTokens()) {
				shipmentnum = stToken.nextToken().trim();
				// The outstock quantity is recomputed from every other order of this shipment in
				// status 1–4, leaving this order out, and becomes 0 when none remain.
				strSql = "update tbt_shipmentd as sd set sd.c_outstockqty=isnull((select sum(isnull(md.c_otherqty,0)) from tbs_selloutdepoth as mh,tbs_selloutdepotd as md where mh.c_selloutdnum=md.c_selloutdnum and md.c_oriseqno = sd.c_seqno and mh.c_contractnum = sd.c_shipmentnum and mh.c_status in('1','2','3','4') and mh.c_selloutdnum <> '"+selloutdnumSql+"' "
				+"),0) where sd.c_shipmentnum='"+shipmentnum.replace("'", "''")+"'";
				dbManipulation.execUpdate(strSql);
			}
			// Only the last shipment number from the loop is reset here; with an empty list it is
			// the empty string.
			strSql = "update "+dbURL+".tbt_shipmenth set c_outstockstatus=''" +
			" where c_shipmentnum='"+shipmentnum.replace("'", "''")+"'";
			dbManipulation.execUpdate(strSql);
			
		} catch (Exception ex) {
			System.out.println("SelloutdepotBean-->doCancel-->strSql="+strSql);
			log.writeLog("ERROR","","","SelloutdepotBean","doCancel()",ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try {
				if(dbManipulation!=null){
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Accepts a letter, '_', '@' or '#' first, then letters, digits, '_', '@', '#' or '$'; "DBA"
	 * passes, "a.b" and "" fail.
	 */
	private static boolean isIdentifier(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		char first = name.charAt(0);
		if (!(Character.isLetter(first) || first == '_' || first == '@' || first == '#')) {
			return false;
		}
		for (int i = 1; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '#' || c == '$')) {
				return false;
			}
		}
		return true;
	}

	public StringBuffer getListForDeliveryToSale(String tenantID,
			String usr_id,String stfcod, int pageCount, int pageIndex, String colid,
			String sort) {

		StringBuffer strXML = new StringBuffer("");
		HashMap hm=null;
		String[] colnum_sql = null;
		try {
			String purflag="N";//是否采购管理员
			tenantID = Utils.getTenantID(tenantID);
			//判断是否采购管理员
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
			for(int h=0;h<v.size();h++)
			{
				if(v.get(h).toString().trim().equals(usr_id))
				{
					purflag="Y";
					break;
				}
			}
			//权限
			Vector vectorModprm=usrPrmSesEJB.getModprm(usr_id,"Delivery",tenantID);
			String isDsp="";//显示权限
			String isDspdpt="";//部门数据只显示自己的	
			String amtflag="";//单价权限
			if(vectorModprm.size()>0 && vectorModprm!=null){
				isDsp=vectorModprm.get(5).toString();
				isDsp=Utils.nullToDefault(isDsp, "");
				isDspdpt=vectorModprm.get(2).toString();
				isDspdpt=Utils.nullToDefault(isDspdpt, "");
				amtflag=vectorModprm.get(8).toString();
				amtflag=Utils.nullToDefault(amtflag, "");
			}
			Vector vectorModprm2=usrPrmSesEJB.getModprm(usr_id,"Imout",tenantID);
			String isAdd="";//新增权限
			if(vectorModprm2.size()>0 && vectorModprm2!=null){
				isAdd=vectorModprm2.get(0).toString();
				isAdd=Utils.nullToDefault(isAdd, "");
			}
			String stfnam="";
			String stfnum="";			
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			if(!"".equals(usr_id)){
				// The active user list is read in groups of four entries: id, name, staff number,
				// and one more value.
				for(int i=0;i<usrLst1.size();i=i+4)
				{
					if(((String)usrLst1.get(i+0)).equals(usr_id))
					{
						stfnam=((String)usrLst1.get(i+1)).trim();
						stfnum=((String)usrLst1.get(i+2)).trim();
						break;
					}
				}
			}

			//部门经理模式
			String dptadminfalg =optSesEJB.getOptVal(tenantID,"PURADMINMODE");//采购部门经理模式
			dptadminfalg=Utils.nullToDefault(dptadminfalg, "");
			HashMap hmDptcod=new HashMap();
			ArrayList alDptcod=new ArrayList();
			if(dptadminfalg.equals("M")){
				hmDptcod=entUsrSes.getDptmanager("",stfnam);//采购("采购部","请购人")得到某个部门的部门下的级联人员
				alDptcod=(ArrayList)hmDptcod.get("Record");
			}	
			//单据跟进
			String salesfollowbillfalg =optSesEJB.getOptVal(tenantID,"SALESDOCUMENT");//单据跟进
			salesfollowbillfalg=Utils.nullToDefault(salesfollowbillfalg, "N");
			
			// user id quoted for use inside SQL literals
			String usrIdSql = usr_id == null ? null : usr_id.replace("'", "''");
			// Starts with an empty literal so the IN list is never empty and every later entry can
			// be added with a leading comma.
			String stfnumS="''";
			String strwhere="";
			String dptcod="";
			// Rows are filtered by staff only when document follow-up is on; purchasing admins and
			// users with display right T see every row.
			if("Y".equals(salesfollowbillfalg)){
				//单据跟进，采购管理员和权限是"部门审核"，“部门审核”、“部门经理模式”
				if("Y".equals(purflag))
				{strwhere="";}
				
				else if(isDsp.equals("T")){strwhere="";}
				else if(("M".equals(dptadminfalg)&&alDptcod.size()>0)||("M".equals(dptadminfalg)&&isDspdpt.equals("T")))
				{		
					for(int i=0;i<alDptcod.size();i++)
					{
						if(entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1)!=null&&!entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1).equals(""))
						{
							stfnumS+=","+entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1);
						}
					}
					// The user id is added only when it is not already in the list and the
					// department-only right is off.
					int nI=stfnumS.indexOf(usr_id);
					if(!isDspdpt.equals("T")&&nI==-1)
					{
						stfnumS+=","+"'"+usrIdSql+"'";
					}
					if(isDspdpt.equals("T")){  //请购科权限数据
	
						Vector vectorDptcod=null;
						if(dptadminfalg.equals("M")){//采购部门经理模式
							vectorDptcod=(Vector)entUsrSes.getDptNumAndNamViaStfNum("", stfcod);
							if(vectorDptcod!=null&&vectorDptcod.size()>0){
								dptcod=(String)vectorDptcod.get(0);
							}
							if(dptcod==null){
								dptcod="";
							}
						}
						if("M".equals(dptadminfalg)&&!dptcod.equals("")&&!entUsrSes.getStfcode(dptcod,usrLst1).equals("")){//采购部门经理模式
							stfnumS+=","+entUsrSes.getStfcode(dptcod,usrLst1);
						}
					}
					// Limits the rows to the staff numbers gathered above, e.g. '', 'u1', 'u2'.
					strwhere="and sh.c_stfnum in ("+stfnumS+") ";
				}
				else
				{
					// Without any wider right the user sees only rows whose staff number equals
					// their own user id.
					strwhere="and sh.c_stfnum='"+usrIdSql+"'";
				}
			}else{
				strwhere="";
			}
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">待出库内销发货单</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
					"Delivery_desk", "c_qryord");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam="";
			String language=optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");//语言包
			language=Utils.nullToDefault(language, "zh-cn");
			// One select expression per configured column, in the same order as the header
			// columns, so header and cells stay aligned.
			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			int ContrNUM=0;
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam =  ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl =  ((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "": ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				// Width defaults to 120 when it is missing or empty.
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120": ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				c_length = (c_length.equals("") ? "120" : c_length);

				if (c_colnum.equals("c_outdate")) {
					colnum_sql[i] = "DATEFORMAT(mh.c_outdate,'YYYY-MM-DD') as outdate";// 转换系统日期的格式
				} else if (c_colnum.equals("c_gesnam")){
					colnum_sql[i] = "s.c_gesnam";// 客户名称加表名
				} else{
					colnum_sql[i] = "mh." + c_colnum;
				}

				// The stored flag Y means shown, so it becomes hideFlag false; anything else hides
				// the column.
				if (c_dsplbl.equals("Y"))
					c_dsplbl = "false";
				else
					c_dsplbl = "true";

				// Without the price right the amount column is always hidden, whatever the column
				// setup says.
				if(!amtflag.equals("T")){//单价金额权限
					if(c_colnum.equals("c_amt"))
					{
						c_dsplbl = "true";
					}
				}
				if (language.equals("en-us") && c_colenam != ""){//英文包
					c_colcurnam = c_colenam;
				}
				if (c_editflg.equals("Y")) {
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
				} else
					c_inputtyp = "ro";

				if (c_datatyp.equals("C"))
					c_datatyp = "str";
				else if (c_datatyp.equals("N"))
					c_datatyp = "int";
				else
					c_datatyp = "str";

				if (c_colnum.equals("c_gesnam")){//字段是客户名称
					// The customer name column takes the remaining width instead of its configured
					// length.
					strXML.append("<column id=\""+ c_colnum+ "\" hideFlag=\""+ c_dsplbl+ "\" type=\""+ c_inputtyp+ "\" sort=\""+ c_datatyp+ "\" width=\"*\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
				}
				else{
					strXML.append("<column id=\""+ c_colnum+ "\" hideFlag=\""+ c_dsplbl+ "\" type=\""+ c_inputtyp+ "\" sort=\""+ c_datatyp+ "\" width=\""+ c_length+ "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
				}
		}
			if(language.equals("en-us")){//英文
				strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"80\">Generate delivery receipt</column>");
			}
			else{
				strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"80\">生成出库单</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			int cnt = 0;
			if (colnum_sql != null) 
			{
				hm=getListStockin(tenantID, colnum_sql, strwhere, pageCount, pageIndex, colid, sort,language);
				Vector vcd=null;
				if(hm!=null)
				{
					vcd=(Vector)hm.get("vct");
				}
				// Throws when allCount is missing; the catch below turns this into an
				// EJBException.
				cnt = Integer.parseInt((String)hm.get("allCount"));
				if (vcd != null)
				{
					for (int i = 0; i < vcd.size(); i++) 
					{
						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null) 
						{
							strXML.append("<row id=\"" +  Utils.replaceCharForXml(al.get(0).toString().trim()) + "\">");
							for (int j = 1; j < al.size(); j++) 
							{
								strXML.append("<cell>"	+ Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim())	+ "</cell>");
							}
							if(language.equals("en-us")){//英文
								// The last cell of each row is an action button that passes the
								// row id and the value of the last column to the page script.
								strXML.append("<cell>"+ Utils.specialCharForXml("../image/edit.gif^Generate delivery receipt^^^openSeleproduct(\""+ al.get(0).toString().trim()+"\",\""+al.get(al.size()-1).toString().trim()+"\")" ) + "</cell>");
							}
							else{
								strXML.append("<cell>"+ Utils.specialCharForXml("../image/edit.gif^生成出库单^^^openSeleproduct(\""+ al.get(0).toString().trim()+"\",\""+al.get(al.size()-1).toString().trim()+"\")" ) + "</cell>");
							}
							strXML.append("</row>");
						}
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");

			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,	"ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");

			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
			ArrayList al = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al.add(stToken2.nextToken());
			}
			int Pflag = 0;
			for (int k = 0; k < al.size(); k++) {
				if (al.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}
			// When the default page size is not among the offered sizes, the first offered size is
			// used, e.g. 20 with list 5;10;50 becomes 5.
			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = stToken2.nextToken();
			}
			//查询权限
			String sysflag = "N";//是否系统管理员
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
			for(int h=0;h<vt.size();h++)
			{
				if(vt.get(h).toString().trim().equals(usr_id))
				{
					sysflag="Y";
					break;
				}
			}
			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">"+ optValue + "</item>");
			strXML.append("<item name=\"pageCountList\">"+ optValue2 + "</item>");   
			strXML.append("<item name=\"allCount\">" + cnt + "</item>");
			strXML.append("<item name=\"dptadminfalg\">"+ dptadminfalg + "</item>");
			strXML.append("<item name=\"isDsp\">"+ isDsp + "</item>");
			strXML.append("<item name=\"isDspdpt\">"+ isDspdpt + "</item>");
			strXML.append("<item name=\"isAdd\">"+ isAdd + "</item>");
			strXML.append("<item name=\"salesfollowbillfalg\">"+ salesfollowbillfalg + "</item>");
			strXML.append("<item name=\"sysflag\">"+ sysflag + "</item>");
			strXML.append("</setting>");
			strXML.append("</root>");
		} catch (Exception e) {
			System.out.println("Error!-->SelloutdepotBean-->getListForShipToSale-->strXML="+ strXML);
			log.writeLog("ERROR", "", "", "SelloutdepotBean","getListForShipToSale", e.getMessage());
			throw new EJBException(e.getMessage());
		}
		return strXML;
	}

	private HashMap getListStockin(String tenantID, String[] colnum_sql, 
			String strwhere, int pageCount, int pageIndex, String colid,String strorder,String language) 
	{
		HashMap hm=new HashMap();
		tenantID = Utils.getTenantID(tenantID);
		strwhere = Utils.nullToDefault(strwhere, " and 1=1 ");
		int count = 0;
		Connection connUsr = null;
		Vector vct = new Vector();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String colnum = "";
		colid=Utils.nullToSpace(colid);
		strorder=Utils.nullToSpace(strorder);
		try 
		{
			connUsr = manager.getConnection("usr", tenantID);
			if (colnum_sql != null) 
			{
				for (int i = 0; i < colnum_sql.length; i++) 
				{
					colnum = colnum + colnum_sql[i] + ",";
				}
			}
			// Drops the trailing comma; with no columns the select list is empty and the query
			// fails.
			if (colnum.lastIndexOf(",") != -1) 
			{
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			if (colid != null && !"".equals(colid)) {
				if (colid.equals("c_Deliverynum"))
					colid = " mh.c_deliverynum";
				else if (colid.equals("c_outdate"))
					colid = " outdate";
				else if (colid.equals("c_gesnam"))
					colid = " s.c_gesnam";
				else if (colid.matches("\\w+"))
					colid = " mh." + colid;
				else
					colid = " outdate desc,mh.c_deliverynum";// 非法列名时使用默认排序
			} else {
				colid = " outdate desc,mh.c_deliverynum";
			}
			if (strorder != null && !"".equals(strorder)) {
				// Both des and dsc mean descending; every other value, including empty, sorts
				// ascending.
				if (strorder.equals("des")||strorder.equals("dsc"))
				{strorder = " desc";}
				else
				{strorder = " asc";}
			} else {
				strorder = " asc";
			}

			// Lists only confirmed deliveries (status 2) that still have at least one detail line
			// whose other quantity exceeds the out-stock quantity, with missing quantities counted
			// as 0. strwhere is inserted as raw SQL and must begin with and.
			strSql = "select " + colnum+ " from tbt_deliveryh as mh,tba_gescod as s  where mh.c_gesnum=s.c_gesnum "+ strwhere+ 
			" and mh.c_status='2' and mh.c_deliverynum in (select d.c_deliverynum from tbt_deliveryd as d where d.c_deliverynum=mh.c_deliverynum and isnull(c_otherqty,0)>isnull(c_outstockqty,0))"
			+ " order by " + colid + strorder;
			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,	ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSql);
			if (pageIndex > 1 && pageCount > 0) {
				// Positions the cursor on the last row of the previous page so the following
				// rs.next() lands on the first row of the requested page, e.g. pageCount 20,
				// pageIndex 3 moves to row 40 and reading starts at row 41. Page 1 or a
				// non-positive pageCount reads from the start.
				rs.absolute(pageCount * (pageIndex - 1));
			}

			while (rs.next()) {
				String strTmp = "";
				// Stops once pageCount rows are collected; with pageCount 0 or less no row is ever
				// added, though the total count below is still computed.
				if (count >= pageCount) {
					break;
				}
				ArrayList al_Tmp3 = new ArrayList();
				// The first element of each row list is the delivery number used as the grid row
				// id; it stays empty when no column maps to mh.c_deliverynum, so row ids then
				// depend on that column being configured.
				for (int i = 0; i < colnum_sql.length; i++) {
					if (colnum_sql[i].trim().equals("mh.c_deliverynum")) {
						strTmp = rs.getString(i + 1);
						break;
					}
				}
				al_Tmp3.add(strTmp);

				// Cells are added in the same order as colnum_sql, so the caller's cell order
				// matches the header columns built from the same list.
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = rs.getString(i + 1);

					//单据状态
					if (("mh.c_status").equals(colnum_sql[i]))
					{
						
						if(language.equals("en-us")){//英文包
							// c_status must hold a numeric string here; any other value makes
							// parseInt throw and the whole list fails. Unknown codes fall back to
							// the input label.
							switch (Integer.parseInt(strTmp))
							{
							case 0:
								strTmp="Cancel";//作废
								break;
							case 1:
								strTmp="Input";//录入
								break;
							case 2:
								strTmp="Confirm";//确认
								break;
							default:
								strTmp="Input";//录入
							}
						}
						else{
							switch (Integer.parseInt(strTmp))
							{
							case 0:
								strTmp="作废";//作废
								break;
							case 1:
								strTmp="录入";//录入
								break;
							case 2:
								strTmp="确认";//确认
								break;
							default:
								strTmp="录入";//录入
							}
						}
					}

						
					al_Tmp3.add(strTmp);
				}
				vct.add(al_Tmp3);
				count++;	
			}
			// After the page is read, jumping to the last row makes getRow() return the total
			// number of matching rows, which is what allCount reports; the per-page counter is
			// overwritten here. On an empty result getRow() returns 0.
			rs.last();
			count = rs.getRow();
			rs.close();
			st.close();
		} catch (Exception e) 
		{
			System.out.println("ERROR-->InstockBean-->getListStockin::strSql="+ strSql);
			log.writeLog("ERROR", "", "", "InstockBean","getListStockin", e.getMessage());
			throw new EJBException(e.getMessage());
		} 
		finally {
			try {
				if (connUsr != null) {
					// The pool key joins usr with the tenant, matching the pool used by
					// getConnection above.
					manager.freeConnection(("usr" + tenantID), connUsr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		hm.put("vct",vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
  /**
   ** 输出单导入订单的动态列表
   ** @param tenantID,modnum,shipmentnun
   ** @return StringBuffer(xml)
   */
  public StringBuffer getOneSaleOutByDelivery(String tenantID, String modNum,
      String shipmentnum, String usr_id) {
    StringBuffer strXML = new StringBuffer("");

    ArrayList vc = null;
    HashMap hm = null;
    String[] colnum_sql = null;
    String root = "";

    try {
      modNum = Utils.nullToDefault(modNum,"Imout_edit");
      tenantID = Utils.getTenantID(tenantID);
      shipmentnum = Utils.nullToSpace(shipmentnum);
      String strship = "";
      if (shipmentnum.indexOf(",") > 0) {
        strship = shipmentnum.substring(0, shipmentnum.indexOf(","));
      }
      else {
        strship = shipmentnum.trim();
      }
      String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "Imout", "c_amt");
      amtflag = Utils.nullToSpace(amtflag);
      usr_id = Utils.nullToSpace(usr_id);
      strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      strXML.append("<root>");
      //根据单据取主表头
      String strwhere = "c_deliverynum ='" + quoteLiteral(strship) + "'";
      HashMap map = deliveryBean.getInstockh("", "", strwhere, 1, 1);
      vc = (ArrayList) ( (ArrayList) map.get("partRecord")).get(0);
      if (vc != null) {
        strXML.append("<metadata category=\"form\">");
        strXML.append("<item name=\"shipmentnum\">" + shipmentnum + "</item>");
        strXML.append("<item name=\"gesnum\">" + vc.get(2).toString().trim() +
                      "</item>");
        strXML.append("<item name=\"gesnam\">" +
                      Utils.specialCharForXml(vc.get(3).toString().trim()) +
                      "</item>");
        strXML.append("<item name=\"compnum\">" +
                      Utils.specialCharForXml(vc.get(17) == null ? "" : vc.get(17).toString().trim()) +
                      "</item>");
        strXML.append("<item name=\"compnam\">" +
                      Utils.specialCharForXml(vc.get(17) == null ? "" : vc.get(17).toString().trim()) +
                      "</item>");
        strXML.append("<item name=\"rmbamt\">" +
                      Utils.specialCharForXml(vc.get(22) == null ? "" :
                                             vc.get(22).toString().trim()) +
                      "</item>");
        strXML.append("</metadata>");

      /*有关下拉单资料开始*/
      new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0022"));
      new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0074"));
      /*下拉单资料结束*/

      /*Detail 构成*/
      strXML.append("<metadata category=\"grid\">");
      /*取得ModNum的资料开始*/
      ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord");

      String c_colnum = "";
      String c_coldftnam = "";
      String c_colcurnam = "";
      String c_dsplbl = "";
      String c_inputtyp = "";
      String c_datatyp = "";
      String c_editflg = "";
      String c_length = "";
      String c_colenam = "";

      String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
      language = Utils.nullToDefault(language, "zh-cn");
      colnum_sql = new String[arraylist.size()];
      strXML.append("<rows name=\"grid1\">");
      for (int i = 0; i < arraylist.size(); i++) {
	c_colnum = ( (ArrayList) arraylist.get(i)).get(12) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(12).toString().trim();
	c_coldftnam = ( (ArrayList) arraylist.get(i)).get(1) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(1).toString().trim();
	c_colcurnam = ( (ArrayList) arraylist.get(i)).get(2) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(2).toString().trim();
	c_colenam = ( (ArrayList) arraylist.get(i)).get(21) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(21).toString().trim();
	c_dsplbl = ( (ArrayList) arraylist.get(i)).get(3) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(3).toString().trim();
	c_inputtyp = ( (ArrayList) arraylist.get(i)).get(15) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(15).toString().trim();
	c_datatyp = ( (ArrayList) arraylist.get(i)).get(16) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(16).toString().trim();
	c_editflg = ( (ArrayList) arraylist.get(i)).get(17) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(17).toString().trim();
	c_length = ( (ArrayList) arraylist.get(i)).get(18) == null ? "120" :
	    ( (ArrayList) arraylist.get(i)).get(18).toString().trim();
	if(c_length.equals("")){
	  c_length = "120";
	}

	if (c_colnum.equals("c_leavedate")) {
	  colnum_sql[i] = "''";
	}
	else {
	  colnum_sql[i] = c_colnum;
	}

	if (c_dsplbl.equals("Y")) {
	  c_dsplbl = "false";
	}
	else {
	  c_dsplbl = "true";
        }
//添加金额权限的隐藏
        if (!amtflag.equals("T") && (c_colnum.equals("c_otherprice") ||c_colnum.equals("c_amt"))) {
          c_dsplbl = "true";
        }



	if (c_editflg.equals("Y")) {
	  if (c_inputtyp.equals("S")) {
	    c_inputtyp = "co";
	  }
	  else if (c_inputtyp.equals("T")) {
	    c_inputtyp = "txt";
	  }
	  else if (c_inputtyp.equals("D")) {
	    c_inputtyp = "calendar";
	  }
	  else if (c_inputtyp.equals("C")) {
	    c_inputtyp = "ch";

	  }
	  else if (c_inputtyp.equals("R")) {
	    c_inputtyp = "ra";

	  }
	  else if (c_inputtyp.equals("I")) {
	    c_inputtyp = "img";

	  }
	  else {
	    c_inputtyp = "ed";

	  }

	}
	else {
	  c_inputtyp = "ro";

	}
	if(language.equals("en-us") && c_colenam != ""){
	  c_colcurnam = c_colenam;
	}

	if (c_datatyp.equals("N")) {
	  c_datatyp = "int";
	}
	else {
	  c_datatyp = "str";
	}

      }
      if (colnum_sql != null) {
	StringTokenizer st = new StringTokenizer(shipmentnum, ",");
	int ni = 0;
	while (st.hasMoreTokens()) {
	  String strTmp = st.nextToken();
	  hm = getdeliveryd(tenantID, strTmp, colnum_sql);
	  Vector vcd = null;
	  if (hm != null)
	  {
	    vcd = (Vector) hm.get("vct");
	  }
	  int cnt = Integer.parseInt( (String) hm.get("allCount"));
	  if (cnt > 0) {
	    for (int i = 0; i < vcd.size(); i++) {
	      Date date = new Date();
	      long timenow = date.getTime() + ni;
	      ArrayList al = (ArrayList) vcd.get(i);
	      strXML.append("<row id=\"" + String.valueOf(timenow + i) + "\">");
	      strXML.append("<cell></cell>"); // checkbox

              strXML.append("<cell>0</cell>");
	      strXML.append("<cell>" + al.get(0).toString().trim() + "</cell>");
	      if (al != null) {
		for (int j = 1; j < al.size(); j++) {

                  if(colnum_sql[j-1].equals("c_clsnam")){
                    strXML.append("<cell>" +
                          Utils.specialCharForXml(al.get(j) == null ? "" :
                                                  al.get(j).toString().trim() + "^seleCls") +
                          "</cell>");
                  }else{
                    strXML.append("<cell>" +
                          Utils.specialCharForXml(al.get(j) == null ? "" :
                                                  al.get(j).toString().trim()) +
                          "</cell>");
                  }
		}
	      }
	      strXML.append("</row>");
	    }
	  }
	  ni++;
	}
      }
      strXML.append("</rows>");
      strXML.append("</metadata>");
      }
      strXML.append("</root>");
      return strXML;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new EJBException(ex.getMessage());
    }
  }

  private HashMap getdeliveryd(String tenantID,String shipmentnum,
                                         String[]colnum_sql) {
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    Vector vct = new Vector();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String colnum = "c_seqno,";
    int count = 0;
    String strSql = "";
    String instockcontrol = "";
    try {
      dbManipulation = new DBManipulation1("usr",tenantID);
      shipmentnum = Utils.nullToSpace(shipmentnum);
      String precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
      if(precision == null){
        precision = "2";
      }
      int precision1 = Integer.parseInt(precision);
      //小数位
      String qtydecd = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
      if(qtydecd == null || qtydecd.trim().equals("")){
        qtydecd = "2";
      }
      int qtydecd1 = Integer.parseInt(qtydecd.trim());
      if (colnum_sql != null) {
	for (int i = 0; i < colnum_sql.length; i++) {
          if(colnum_sql[i].trim().equals("c_otherqty") ){
            colnum += "(isnull(c_otherqty,0)-isnull(c_outstockqty,0)) as otherqty,";
          }else  if(colnum_sql[i].trim().equals("c_qty") ){
            colnum += "(isnull(c_qty,0)-isnull(c_outstockqty,0)) as qty,";
          }else  if(colnum_sql[i].trim().equals("c_amt")){
            colnum += "Cast((isnull(otherqty,0))*isnull(c_otherprice,0) as float) as amt,";
          }else  if(colnum_sql[i].trim().equals("c_pcs")){
            colnum += "Cast(if(isnull(c_packsize,0))=0 then '0' else if round((isnull(otherqty,0)/c_packsize),0) < isnull((isnull(otherqty,0)/c_packsize),0) then round((isnull(otherqty,0)/c_packsize),0)+1 else round((isnull(otherqty,0)/c_packsize),0) endif endif as int) as pcs,";
          }else{
            colnum = colnum + colnum_sql[i] + ",";
          }
        }
      }
      //去掉最后面的","
      if (colnum.lastIndexOf(",") != -1) {
	colnum = colnum.substring(0, colnum.lastIndexOf(","));
      }
      strSql = "select " + colnum +
             " from tbt_deliveryd  where c_deliverynum = '" +
             quoteLiteral(shipmentnum) + "' and isnull(c_otherqty,0) > isnull(c_outstockqty,0)";

      //vct is vector of arraylist
      al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 1);

      Iterator it = al_Tmp.iterator();
      while (it.hasNext()) {
	al_Tmp2 = (ArrayList) it.next();
	String strTmp = "";
	ArrayList al_Tmp3 = new ArrayList();

        //序号
        al_Tmp3.add(al_Tmp2.get(0) == null ? "" :
                    al_Tmp2.get(0).toString().trim());
        for (int i = 0; i < colnum_sql.length; i++) {
	  strTmp = al_Tmp2.get(i + 1) == null ? "" :
	      al_Tmp2.get(i + 1).toString().trim();

	  //转换类型处理
	  if (colnum_sql[i].trim().equals("c_otherprice")) {
	    if (strTmp == null||strTmp.equals("")) {
	      strTmp = "0.00";
	    }
	    strTmp = Utils.specialChar(strTmp);

	    BigDecimal bigcost = new BigDecimal(strTmp);
	    bigcost = bigcost.setScale(precision1,
	                               BigDecimal.ROUND_HALF_DOWN);
	    al_Tmp3.add(bigcost);
          }else if(colnum_sql[i].trim().equals("c_otherqty") || colnum_sql[i].trim().equals("c_qty")|| colnum_sql[i].trim().equals("c_packsize")){
	    if (strTmp == null ||strTmp.equals("")) {
	      strTmp = "0.00";
	    }
	    strTmp = Utils.specialChar(strTmp);
	    BigDecimal bigqty = new BigDecimal(strTmp);
	    bigqty = bigqty.setScale(qtydecd1, BigDecimal.ROUND_HALF_DOWN);
	    al_Tmp3.add(bigqty);

	  }else {
	    al_Tmp3.add(strTmp);
	  }

	}
	vct.add(al_Tmp3);
	count++;
      }
    }
    catch (Exception ex) {
      System.out.println("strSql=" + strSql);
      this.log.writeLog("ERROR", "", "", "SelloutdepotBean", "getshipmentd",
			ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
	dbManipulation.disConnect();
      }
      catch (Exception e) {
      }
    }
    hm.put("vct", vct);
    hm.put("allCount", String.valueOf(count));
    return hm;
  }
  /**
   * 获取销售退货单的状态
   * @param tenantID String
   * @param selloutdnum String
   * @return String
   */
  public String getStatus(String tenantID,String selloutdnum){
    String status = "";
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    ArrayList al = new ArrayList();
    try {
      if(tenantID != null && !tenantID.trim().equals("")){
        tenantID = tenantID.trim();
      }else{
        tenantID = "DBA";
      }
      dbManipulation = new DBManipulation1("usr",tenantID);

      strSql = "select c_status from "+tenantID+".tbs_selloutdepoth where c_selloutdnum = '" + quoteLiteral(selloutdnum) + "'";

      al = dbManipulation.execSQL(strSql,1);
      if(al!=null && al.size()> 0){
        status = ((ArrayList)al.get(0)).get(0).toString().trim();
      }
    }
    catch (Exception ex) {
      System.out.println("strSql=" + strSql);
      this.log.writeLog("ERROR", "", "", "SelloutdepotBean", "getStatus",
			ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
	dbManipulation.disConnect();
      }
      catch (Exception e) {
	e.printStackTrace();
      }
    }
    return status;
  }
  /**
   * 销售退货 库存数量处理
   * @param selloutdnum String
   */
  public void updStockqty(String selloutdnum){
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    ArrayList al = new ArrayList();
    boolean strExistflag = false;
    try {
      Timestamp sysdate = new Timestamp(System.currentTimeMillis());
      dbManipulation = new DBManipulation1("usr");

      strSql = "select c_wahnum,c_goonum,c_otherqty,c_disqty,c_price,th.c_amt,th.c_remark from tbs_selloutdepotd as td,tbs_selloutdepoth as th " +
          "where td.c_selloutdnum=th.c_selloutdnum and td.c_selloutdnum='"+quoteLiteral(selloutdnum)+
          "' and th.c_status='3'";
      al= dbManipulation.execSQL(strSql,7);
      if(al!=null && al.size()>0)
      {
        for(int i=0;i<al.size();i++)
        {
          String wahnum=((ArrayList)al.get(i)).get(0)==null?"":((ArrayList)al.get(i)).get(0).toString().trim();
          String goonum=((ArrayList)al.get(i)).get(1)==null?"":((ArrayList)al.get(i)).get(1).toString().trim();
          String qty=((ArrayList)al.get(i)).get(2)==null?"":((ArrayList)al.get(i)).get(2).toString().trim();
          String disqty=((ArrayList)al.get(i)).get(3)==null?"":((ArrayList)al.get(i)).get(3).toString().trim();
          String price=((ArrayList)al.get(i)).get(4)==null?"":((ArrayList)al.get(i)).get(4).toString().trim();
          String amt=((ArrayList)al.get(i)).get(5)==null?"":((ArrayList)al.get(i)).get(5).toString().trim();
          String remark=((ArrayList)al.get(i)).get(6)==null?"":((ArrayList)al.get(i)).get(6).toString().trim();

          BigDecimal bdqty=new BigDecimal((qty.equals("")?"0":qty));
          BigDecimal bddisqty=new BigDecimal((disqty.equals("")?"0":disqty));
    //stockqty
          strExistflag = stock.chkGooExistStock(wahnum,goonum, "");
          if (strExistflag) {
            strSql = "update DBA.tbs_stock set c_lastdate='"+sysdate+"'," +
                "c_qty=isnull(c_qty,0)-("+bdqty+")," +
                "c_disqty=isnull(c_disqty,0)-("+bddisqty+")," +
                "c_amt=isnull(c_amt,0)-isnull(c_price,0)*"+(bdqty.floatValue()+bddisqty.floatValue())+
                " where c_wahnum='" +
                quoteLiteral(wahnum) + "'" + " and c_goonum='" + quoteLiteral(goonum) + "'";
            dbManipulation.execUpdate(strSql);
          }else{
            qty = qty.equals("")?"0":"-"+qty;
            amt = amt.equals("")?"0":"-"+amt;
            disqty = disqty.equals("")?"0":"-"+disqty;
            stock.addOneStock(wahnum,goonum, "", qty, price, amt,
                      remark, "O", disqty);
          }
      }
      }
    }catch (Exception ex) {
      System.out.println("strSql=" + strSql);
      this.log.writeLog("ERROR", "", "", "SelloutdepotBean", "updStockqty",
			ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
    finally {
      try{
        dbManipulation.disConnect();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public String getJudge(String wahnum, String judges) {
    String judge = "N";
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    String sql = "";
    String[] judg = judges.split(",");
    String judgs = "";
    boolean boo = true;
    try {
      dbManipulation = new DBManipulation1("usr");
//==============判断数组里面有没有重复的===============
      for (int i = 0; i < judg.length; i++) {
        boo = true;
        for (int j = i + 1; j < judg.length; j++) {
          if (judg[i].equals(judg[j])) {
            boo = false;
          }
        }
        if (boo) {
          judgs += judg[i] + ",";
        }
      }
      judgs = judgs.substring(0, judgs.length() - 1);
      String[] judgse = judgs.split(","); //去重后的商品数组
//==============判断数组里面有没有重复的end===============
      String inList = "";
      for (int i = 0; i < judgse.length; i++) {
        String item = judgse[i].trim();
        if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
          item = item.substring(1, item.length() - 1);
        }
        inList += (i > 0 ? "," : "") + "'" + quoteLiteral(item) + "'";
      }
      sql = "select c_wahnum from tbs_stock where c_wahnum='" + quoteLiteral(wahnum) +
            "' and c_goonum in (" + inList + ")";
      al_Tmp = dbManipulation.execSQL(sql, 1);
      if (al_Tmp != null && al_Tmp.size() == judgse.length) {
        judge = "Y";
      }
    }
    catch (Exception ex) {
      System.out.println("sql=" + sql);
      this.log.writeLog("ERROR", "", "", "SelloutdepotBean", "getJudge",
                        ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        dbManipulation.disConnect();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return judge;
  }

  private static String quoteLiteral(String value) {
    return value == null ? null : value.replaceAll("'", "''");
  }

	/**
	 * 获取详单(产品)XML
	 */
	public StringBuffer getProductXml(HashMap hmpa) {
		String tenantID = (String) hmpa.get("tenantID");
		String usr_id = (String) hmpa.get("usr_id");
		String modNum = (String) hmpa.get("modNum");
		String shipmentnum = (String) hmpa.get("shipmentnum");
		String usrName = (String) hmpa.get("usrName");
		String orseqno = (String) hmpa.get("orseqno");
		String otherqty = (String) hmpa.get("otherqty");
		StringBuffer strXML = new StringBuffer("");

		HashMap hm = null;
		String[] colnum_sql = null;
		try {
			// 判断用户有无金额权限
			// T:有
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "SaleOut",
					"c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");

			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,
					"c_qryord");

			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			colnum_sql = new String[arraylist.size()];
			// 基本单位
			String optstr1 = "0022";
			Vector jbdw = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, optstr1));
			// 包装单位
			optstr1 = "0074";
			Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, optstr1));

			strXML.append("<rows name=\"oGridout\">");
			strXML.append("<head>");
			if (language.equals("zh-cn")) {
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");
			} else {
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">The original serial number</column>");
			}
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
								.trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString()
								.trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();
				c_length = c_length.equals("") ? "120" : c_length;

				// 判断编号,名称特殊处理
				if (c_colnum.equals("c_goonam")) {
					colnum_sql[i] = "c_gooname";
				} else if (c_colnum.equals("c_pervol")) {
					colnum_sql[i] = "c_cubage";
				} else if (c_colnum.equals("c_leavedate")
						|| c_colnum.equals("c_costunitprice")
						|| c_colnum.equals("c_totalaccountamt")
						|| c_colnum.equals("c_costunitprice")) {
					colnum_sql[i] = "''";
				} else {
					colnum_sql[i] = c_colnum;
				}
				if (c_dsplbl.equals("Y") && (c_colnum.equals("c_goonum")
						|| c_colnum.equals("c_goonam")
						|| c_colnum.equals("c_otherqty")
						|| c_colnum.equals("c_remark"))) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}
				if (!amtflag.equals("T")
						&& (c_colnum.equals("c_otherprice") || c_colnum
								.equals("c_amt"))) {
					c_dsplbl = "true";
				}
				// 应该都不可编辑 所以统一格式为ro
				c_inputtyp = "ro";
				if (language.equals("en-us")) {
					if (c_colenam != "") {
						c_colcurnam = c_colenam;
					}
				}
				if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if (c_colnum.equals("c_otherunit") || c_colnum.equals("c_unit")) {
					strXML.append("<column id=\"" + c_colnum
							+ "\" hideFlag=\"" + c_dsplbl
							+ "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" +
							Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam : c_colcurnam));

					if (jbdw.size() > 0) {
						for (int j = 0; j < jbdw.size(); j = j + 4) {
							strXML.append("<option value=\""
									+ Utils.replaceCharForXml(((String) jbdw.get(j + 1)).trim())
									+ "\">"
									+ Utils.specialCharForXml(((String) jbdw.get(j + 1)).trim())
									+ "</option>");
						}
					}
					strXML.append("</column>");

				} else {

					if (c_colnum.equals("c_pcs")) {
						strXML.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\"" + c_dsplbl
								+ "\" type=\"uint\" sort=\"" + c_datatyp
								+ "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else if (c_colnum.equals("c_clsnam")) {
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"slink\" sort=\"" + c_datatyp
								+ "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else if (c_colnum.equals("c_packunit")) {
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam : c_colcurnam));
						if (bzdw.size() > 0) {
							for (int k = 0; k < bzdw.size(); k = k + 4) {
								strXML.append("<option value=\""
										+ Utils.replaceCharForXml(((String) bzdw.get(k + 1)).trim())
										+ "\">"
										+ Utils.specialCharForXml(((String) bzdw.get(k + 1)).trim())
										+ "</option>");
							}
						}
						strXML.append("</column>");
					} else if (c_colnum.equals("c_otherqty")) {
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"" + c_inputtyp + "\" sort=\""+c_datatyp+"\" width=\"" + c_length
								+ "\">" + Utils.specialCharForXml("未出库数量") + "</column>");
					} else {
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"" + c_inputtyp + "\" sort=\""
								+ c_datatyp + "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam
										: c_colcurnam) + "</column>");
					}
				}

			}

			strXML.append("</head>");
			if (colnum_sql != null) {
				StringTokenizer st = new StringTokenizer(shipmentnum, ",");
				String strTmp;
				int ni = 0;

				while (st.hasMoreTokens()) {
					strTmp = st.nextToken();
					HashMap hmpa1 = new HashMap();
					hmpa1.put("tenantID", tenantID);
					hmpa1.put("shipmentnum", strTmp);//查询出货单信息
					hmpa1.put("colnum_sql", colnum_sql);
					hmpa1.put("orseqno", orseqno);
					hmpa1.put("otherqty", otherqty);
					hm = getshipmentd(hmpa1);

					Vector vcd = null;

					if (hm != null) {
						vcd = (Vector) hm.get("vct");
					}

					int cnt = Integer.parseInt((String) hm.get("allCount"));
					if (cnt > 0) {
						for (int i = 0; i < vcd.size(); i++) {
							// 取系统时间
							Date date = new Date();
							long timenow = date.getTime() + ni;

							ArrayList al = (ArrayList) vcd.get(i);

							strXML.append("<row id=\""
									+ String.valueOf(timenow + i) + "\">");
							strXML.append("<cell></cell>");
							strXML.append("<cell>0</cell>");
							strXML.append("<cell>"
									+ al.get(0).toString().trim() + "</cell>");

							if (al != null) {
								for (int j = 1; j < al.size(); j++) {
									if (colnum_sql[j - 1].equals("c_clsnam")) {
										strXML.append("<cell>"
												+ Utils.specialCharForXml((al.get(j) == null) ? ""
														: al.get(j).toString()
																.trim()
																+ "^seleCls")
												+ "</cell>");
									} else {

										strXML.append("<cell>"
												+ Utils.specialCharForXml((al.get(j) == null) ? ""
														: al.get(j).toString()
																.trim())
												+ "</cell>");

									}
								}
							}
							strXML.append("</row>");
						}

					}

					ni++;
				}

			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");

			return strXML;
		} catch (Exception ex) {
			ex.printStackTrace();

			System.out.println("SelloutdepotBean-->getProductXml-->error-->strXML:"+strXML);
			log.writeLog("ERROR","","","SelloutdepotBean","getProductXml",ex.getMessage());
			throw new EJBException(ex.getMessage());
		}

	}

	/**
	 * 更新订单状态
	 */
	public boolean updateReturnedOrder(HashMap hm) {
		Boolean result = false;
		String selloutdnum = (String) hm.get("selloutdnum");
		String status = (String) hm.get("status");
		String tenantID = (String) hm.get("tenantID");
		String strSql = "";
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			// 转义单引号
			strSql = " update DBA.tbs_selloutdepoth set c_status='" + String.valueOf(status).replace("'", "''")
					+ "' where c_selloutdnum='" + String.valueOf(selloutdnum).replace("'", "''") + "' ";
			result = dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 删除订单
	 */
	public boolean deleteOrder(HashMap hm) {
		Boolean result = false;
		String selloutdnums = (String) hm.get("selloutdnums");
		// 转义单引号后拼成 in 列表
		selloutdnums = selloutdnums.replace("'", "''").replaceAll(",", "','");

		String tenantID = (String) hm.get("tenantID");
		String stfcod = (String) hm.get("stfcod");
		// 判断用户权限
		String usr_id = (String) hm.get("usr_id");
		Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
				"watalltrk", 'U');
		String purflag = "N";
		if (v.contains(usr_id)) {
			purflag = "Y";
		}
		String strSql = "";
		ResultSet rs = null;
		// 无权限时只处理本人操作的单据
		String strWhere = (purflag == "Y") || (purflag.equals("Y")) ? ""
				: " and c_operator = '" + String.valueOf(stfcod).replace("'", "''") + "' ";
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = " select 1 from DBA.tbs_selloutdepoth  where c_selloutdnum in ('"
					+ selloutdnums + "') " + strWhere + "";
			rs = dbManipulation.execSQL(strSql);
			if (rs.next()) {
				strSql = " delete from DBA.tbs_selloutdepoth  where c_selloutdnum in ('"
						+ selloutdnums + "') " + strWhere + "";
				result = dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return result;
	}

}
