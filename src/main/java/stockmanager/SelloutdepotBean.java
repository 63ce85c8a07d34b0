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

}
