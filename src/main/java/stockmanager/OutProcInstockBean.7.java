package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class OutProcInstockBean {
	
    static Logger log = new Logger();
   
   /*
   *根据核批单号查核批单上的入库信息
   *@param machordnum 核批单号
   *@return HashMap:工厂代码,仓库代码,供应商编码,供应商名称,无记录时backstatus为"1"
   */
  public HashMap getOutProInfoByMachordnum(String machordnum)
  {
	  HashMap hm=null;

	DBManipulation1 dbManipulation=null;
	ArrayList al_Tmp=new ArrayList();
	ArrayList al_Tmp2=new ArrayList();
	String strSql="";
	
	//供应商编码,供应商名称
	String strsplnum="",strsplnam="",strplantcod="",strwahnum="";
	//查无记录时的状态标志
	String backstatus="";
	
	//处理输入参数为空的情况
	if(machordnum==null)
		machordnum="";
		else
		machordnum=machordnum.trim();
	machordnum=Utils.pasteStr(machordnum);
	try
	{
		hm=new HashMap();
		dbManipulation=new DBManipulation1("usr");
		if(!machordnum.equals(""))
		{
			
			strSql="select sh.c_ex1,sh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum=sh.c_splnum) as splnam,sh.c_wahnum "+
			  " from tbs_machorderh as sh where isnull(sh.c_machordernum,'')='"+machordnum+"' "+
			  " and (isnull(sh.c_status,'')='2' or isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='8')"; 
			al_Tmp=dbManipulation.execSQL(strSql,4);
			
			Iterator it =al_Tmp.iterator();
			
			if(it.hasNext())
			{
//					获取核批单上的工厂编码、供应商、仓库
					while(it.hasNext())
					{
						al_Tmp2=(ArrayList)it.next();
	
						if(al_Tmp2.get(0)==null)
							strplantcod="";
						else
							strplantcod=al_Tmp2.get(0).toString().trim();
						
						if(al_Tmp2.get(1)==null)
							strsplnum="";
						else
							strsplnum=al_Tmp2.get(1).toString().trim();

						if(al_Tmp2.get(2)==null)
							strsplnam="";
						else
							strsplnam=al_Tmp2.get(2).toString().trim();
						
						if(al_Tmp2.get(3)==null)
							strwahnum="";
						else
							strwahnum=al_Tmp2.get(3).toString().trim();
					}
			}else
				backstatus="1";
		}
		hm.put("strplantcod",strplantcod);
		hm.put("strwahnum",strwahnum);
		hm.put("strsplnum",strsplnum);
		hm.put("strsplnam",strsplnam);
		hm.put("backstatus",backstatus);
		
		return hm;
	}
	catch(Exception ex)
	{
		 log.writeLog("ERROR","","","OutProcInstockBean","getOutProInfoByStockInnum","OutProcInstockBean--->getOutProInfoByStockInnum():异常--->strSql="+strSql);
		throw new EJBException(ex.getMessage());
	}
	finally
	{
		try {
			dbManipulation.disConnect();
		} catch (Exception e) {
			System.out.println("OutProcInstockBean-->getOutProInfoByStockInnum():关闭数据库失败" + e.getMessage());
		}
	}
  }
  

   /** 
   * 用入库检验单查询入库单设置
   * @param stockinverifynum 入库检验单号
   */
  public Vector getOutProcInstockdByStockInnum(String stockinverifynum)
  {
       Vector vct=null;
       outProcInstockdBean outinstockd=null;
       DBManipulation1 dbManipulation=null;
       ArrayList al_Tmp=new ArrayList();
       ArrayList al_Tmp2=new ArrayList();
       String strSql="";
       
       String seqno="",goonum="",goonam="",standard="",unit="",	price="",amt="",qty="",remark="";
       //其他入库检验不合格数
       String disqty="";
     //处理输入参数为空的情况
       if(stockinverifynum==null)
  		stockinverifynum="";
  		else
  		stockinverifynum=stockinverifynum.trim();
       stockinverifynum=Utils.pasteStr(stockinverifynum);
       
       int count=0;
       try
       {
           vct=new Vector();
           dbManipulation=new DBManipulation1("usr");
              if(!stockinverifynum.equals(""))
              {
//                 当前该货品的可入库数量
                  strSql="select c_seqno,c_goonum,c_gooname,c_standard,c_unit," +
                  		"if((isnull(c_measureupqty,0)-isnull(c_stockinqty,0))<0)then '0' else isnull(c_measureupqty,0)-isnull(c_stockinqty,0) endif as qty," +
                  		"c_remark,c_price,c_amt," +
                  		"if((isnull(c_nomeasureupqty,0)-isnull(c_disstockinqty,0))<0)then '0' else isnull(c_nomeasureupqty,0)-isnull(c_disstockinqty,0) endif as disqty " +
                  		" from tbs_stockinverifyd where isnull(c_stockinverifynum,'')='"+stockinverifynum+"' " +
                  		"and (isnull(c_stockinqty,0)+isnull(c_disstockinqty,0))<isnull(c_qty,0) ";                        
                  al_Tmp=dbManipulation.execSQL(strSql,10);
                  Iterator it =al_Tmp.iterator();
                  for(int i=0;i<al_Tmp.size();i++)
                  {
                     al_Tmp2=(ArrayList)it.next();
                             
                     if(al_Tmp2.get(0)==null)
                        seqno="";
                     else
                        seqno=al_Tmp2.get(0).toString().trim();
                           
                     if(al_Tmp2.get(1)==null)
                        goonum="";
                     else
                        goonum=al_Tmp2.get(1).toString().trim();
                     if(al_Tmp2.get(2)==null)
                              goonam="";
                           else
                              goonam=al_Tmp2.get(2).toString().trim();
  
                           if(al_Tmp2.get(3)==null)
                              standard="";
                           else
                              standard=al_Tmp2.get(3).toString().trim();
  
                           if(al_Tmp2.get(4)==null)
                              unit="";
                           else
                              unit=al_Tmp2.get(4).toString().trim();
                           
                           if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals(""))
                               qty="0";
                            else
                               qty=al_Tmp2.get(5).toString().trim();
  
                           if(al_Tmp2.get(6)==null)
                              remark="";
                           else
                              remark=al_Tmp2.get(6).toString().trim();
  
                           if(al_Tmp2.get(7)==null)
                              price="";
                           else
                              price=al_Tmp2.get(7).toString().trim();
                           
                           if(al_Tmp2.get(8)==null)
                              amt="";
                           else
                              amt=al_Tmp2.get(8).toString().trim();

                           
                           if(al_Tmp2.get(9)==null||al_Tmp2.get(9).toString().trim().equals(""))
                               disqty="0";
                            else
                               disqty=al_Tmp2.get(9).toString().trim();

                           outinstockd = new outProcInstockdBean();
                           
                          // 加载材料的入库单信息材料代码、名称、规格型号、单位
                           outinstockd.setSeqno(seqno);
                           outinstockd.setGoonum(goonum);
                           outinstockd.setGoonam(goonam);
                           outinstockd.setStandard(standard);
                           outinstockd.setUnit(unit);
                           outinstockd.setQty(qty);
                           outinstockd.setRemark(remark);
                           outinstockd.setPrice(price);
                           outinstockd.setAmt(amt);
                          
//                         其他入库检验不合格数量
                          outinstockd.setDisstockinqty(disqty);
                          outinstockd.setDisstockqty(disqty);
                         
                           
                           
                          if(i>0)
                           {  //与上一条货品相同时合并数量
                    	   		outProcInstockdBean outinstockd_emp = null;
                    	   		outinstockd_emp = (outProcInstockdBean)vct.get(i-1-count);
                    	   		
                    	   		if(goonum.equals(outinstockd_emp.getGoonum()))
                              {
                                 outinstockd_emp.setQty( Double.parseDouble(outinstockd_emp.getQty()) +  Double.parseDouble(qty) +"" );
                                 outinstockd_emp.setDisstockinqty( Double.parseDouble(outinstockd_emp.getDisstockinqty()) +  Double.parseDouble(disqty) +"" );
                                 outinstockd_emp.setDisstockqty( Double.parseDouble(outinstockd_emp.getDisstockqty()) +  Double.parseDouble(disqty) +"" );
                                 vct.remove(i-1-count);
                                 vct.add(i-1-count,outinstockd_emp);
                                 count++;  
                              }else
                                 vct.add(outinstockd);
                           }else
                              vct.add(outinstockd);
                     }
              }
       }
       catch(Exception ex)
       {
           log.writeLog("ERROR","","","OutProcInstockBean","getOutProcInstockdByMachordnum","OutProcInstockBean--->getOutProcInstockdByMachordnum():异常--->strSql="+strSql);
           throw new EJBException(ex.getMessage());
       }
       
		finally
		{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("OutProcInstockBean-->getOutProcInstockdByMachordnum():关闭数据库失败" + e.getMessage());
			}
		}
       return vct;
   }
  
  
  /** 
   * 通过核批单查询库存管理信息
   * @param machordnum 核批单号
   */
  public Vector getOutProcInstockdByMachnum(String machordnum)
  {
       Vector vct=null;
       outProcInstockdBean outinstockd=null;
       DBManipulation1 dbManipulation=null;
       ArrayList al_Tmp=new ArrayList();
       ArrayList al_Tmp2=new ArrayList();
       String strSql="";
       
       String seqno="",goonum="",goonam="",standard="",unit="",	price="",	amt="",qty="",remark="";
       String disqty="";
     //处理输入参数为空的情况
       if(machordnum==null)
  		machordnum="";
  		else
  		machordnum=machordnum.trim();
       machordnum=Utils.pasteStr(machordnum);
       
       int count=0;
       try
       {
           vct=new Vector();
           dbManipulation=new DBManipulation1("usr");
              if(!machordnum.equals(""))
              {
//                 当前该货品的可入库数量
                  strSql="select c_seqno,c_goonum,c_goonam,c_standard,c_unit,if((isnull(c_qty,0)-isnull(c_stockqty,0))<0)then '0' else isnull(c_qty,0)-isnull(c_stockqty,0) endif as qty,c_remark,c_price,c_amt " +
                  		" from tbs_machorderd where isnull(c_machordernum,'')='"+machordnum+"' and (isnull(c_stockqty,0)<isnull(c_qty,0)) ";                          
                  al_Tmp=dbManipulation.execSQL(strSql,9);
                  Iterator it =al_Tmp.iterator();
                  for(int i=0;i<al_Tmp.size();i++)
                  {
                     al_Tmp2=(ArrayList)it.next();
                             
                     if(al_Tmp2.get(0)==null)
                        seqno="";
                     else
                        seqno=al_Tmp2.get(0).toString().trim();
                           
                     if(al_Tmp2.get(1)==null)
                        goonum="";
                     else
                        goonum=al_Tmp2.get(1).toString().trim();
                     if(al_Tmp2.get(2)==null)
                              goonam="";
                           else
                              goonam=al_Tmp2.get(2).toString().trim();
  
                           if(al_Tmp2.get(3)==null)
                              standard="";
                           else
                              standard=al_Tmp2.get(3).toString().trim();
  
                           if(al_Tmp2.get(4)==null)
                              unit="";
                           else
                              unit=al_Tmp2.get(4).toString().trim();
                           
                           if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals(""))
                               qty="0";
                            else
                               qty=al_Tmp2.get(5).toString().trim();
  
                           if(al_Tmp2.get(6)==null)
                              remark="";
                           else
                              remark=al_Tmp2.get(6).toString().trim();
  
                           if(al_Tmp2.get(7)==null)
                              price="";
                           else
                              price=al_Tmp2.get(7).toString().trim();
                           
                           if(al_Tmp2.get(8)==null)
                              amt="";
                           else
                              amt=al_Tmp2.get(8).toString().trim();


                         outinstockd = new outProcInstockdBean();
                           
                          // 加载材料的入库单信息材料代码、名称、规格型号、单位
                           outinstockd.setSeqno(seqno);
                           outinstockd.setGoonum(goonum);
                           outinstockd.setGoonam(goonam);
                           outinstockd.setStandard(standard);
                           outinstockd.setUnit(unit);
                           outinstockd.setQty(qty);
                           outinstockd.setRemark(remark);
                           outinstockd.setPrice(price);
                           outinstockd.setAmt(amt);
                           //需要用到源单信息
                           outinstockd.setOriseqno(seqno);
                           
                    	   vct.add(outinstockd);
                     }
              }
       }
       catch(Exception ex)
       {
           log.writeLog("ERROR","","","OutProcInstockBean","getOutProcInstockdByMachordnum","OutProcInstockBean--->getOutProcInstockdByMachordnum():异常--->strSql="+strSql);
           throw new EJBException(ex.getMessage());
       }
       
		finally
		{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("OutProcInstockBean-->getOutProcInstockdByMachordnum():关闭数据库失败" + e.getMessage());
			}
		}
       return vct;
   }
}
