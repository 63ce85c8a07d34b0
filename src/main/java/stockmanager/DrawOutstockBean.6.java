package stockmanager;

import arrangebill.DrawApplyBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class DrawOutstockBean{
  static Logger log=new Logger();//新建Logger对象
  StockManagerBean stock=null;
  DrawApplyBean drawapply=null;

  ///根据加工订单单号,获取加工单阶段信息以及是否存在未执行的外送加工出库单.
  public HashMap getOutProOutStcokInfoByMachnum(String machordernum)
  {
    HashMap hm=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="",strsplnam="",strplantcod="",drawoutdflg="",strwahnum="",strmachtype="",backstatus="";
    //判断参数不为空
    if(machordernum==null){machordernum="";}else{machordernum=machordernum.trim();}
    machordernum=Utils.pasteStr(machordernum);
    //初始化
    try
     {
        //创建返回对象
        hm=new HashMap();
        dbManipulation=new DBManipulation1("usr");

        //查找在数据库
        if(!machordernum.equals(""))
        {  
           strSql="select sp.c_splnam,mh.c_ex1,(select count(1) from tbs_drawoutdepoth as d where d.c_drawapplynum=mh.c_machordernum and isnull(d.c_status,'')!='0' and isnull(d.c_drawkind,'')='') as drawoutd,mh.c_wahnum,mh.c_machtype from tbs_machorderh as mh,tba_splcod as sp where sp.c_splnum=mh.c_splnum and isnull(mh.c_machordernum,'')='"+machordernum+"' "
                 +" and isnull(mh.c_status,'')='2' ";
           //执行SQL语句
           al_Tmp=dbManipulation.execSQL(strSql,5);
           Iterator it = al_Tmp.iterator();
           if (it.hasNext()) 
           {
             //找到符合条件的加工订单
		     while(it.hasNext())
		     {      
 		       al_Tmp2=(ArrayList)it.next();
               //外加工承包单位名称
		       if(al_Tmp2.get(0)==null){strsplnam="";}else{strsplnam=al_Tmp2.get(0).toString().trim();}
               //外加工承包单位代码
		       if(al_Tmp2.get(1)==null){strplantcod="";}else{strplantcod=al_Tmp2.get(1).toString().trim();}
               //判断是否有执行未执行的外加出库申请单
               if(al_Tmp2.get(2)==null){drawoutdflg="";}else{drawoutdflg=al_Tmp2.get(2).toString().trim();}
		       //出库仓库
               if(al_Tmp2.get(3)==null){strwahnum="";}else{strwahnum=al_Tmp2.get(3).toString().trim();}
               //加工类型
               if(al_Tmp2.get(4)==null){strmachtype="";}else{strmachtype=al_Tmp2.get(4).toString().trim();}
           	  
               ///已存在未作废的外加出库单时,返回状态2
		       if(!drawoutdflg.equals("0"))
		       {backstatus="2";}
		     }
           }
           else
	       { backstatus="1";}
        }
        
        ///放入HashMap对象中
        hm.put("strsplnam",strsplnam);
        hm.put("strplantcod",strplantcod);
        hm.put("strwahnum",strwahnum);
        hm.put("strmachtype",strmachtype);
        hm.put("backstatus",backstatus);
     }
     catch(Exception ex)
     {
        log.writeLog("ERROR","","","DrawOutstockBean","getOutProOutStcokInfoByMachnum","DrawOutstockBean--->getOutProOutStcokInfoByMachnum():异常--->"+"strSql="+strSql);          
        throw new EJBException(ex.getMessage());   
     }
     finally
     {
        try{dbManipulation.disConnect();}catch(Exception e){System.out.println("DrawOutstockBean-->getOutProOutStcokInfoByMachnum():关闭数据库失败"+e.getMessage());}
     }
     return hm;
  }
  /*
  *功能:根据领用申请单号，获取领用出库明细
  *@param drawapplynum:领用申请单号
  *@param wahnum:入出库仓库,可以为""
  */
  public Vector getDrawOutdByDrawAppnum(String drawapplynum,String wahnum)
  {
    Vector vct=null;
    drawOutstockdBean drawoutstockd=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="",seqno="",goonum="",goonam="",standard="",unit="",qty="",disqty="",remark="",strwahnum="";
    //判断参数不为空
    if(drawapplynum==null){drawapplynum="";}else{drawapplynum=drawapplynum.trim();}
    drawapplynum=Utils.pasteStr(drawapplynum);
    if(wahnum==null){wahnum="";}else{wahnum=wahnum.trim();}
    wahnum=Utils.pasteStr(wahnum);
    if(!wahnum.equals("")){strwahnum=" and d.c_wahnum='"+wahnum+"'";}
    //初始化
    try
     {
        //创建返回对象
        vct=new Vector();
        dbManipulation=new DBManipulation1("usr");

        //查找在数据库
        if(!drawapplynum.equals(""))
        {  
           strSql="select d.c_seqno,d.c_goonum,d.c_goonam,d.c_standard,d.c_unit,(isnull(d.c_qty,0)-isnull(d.c_drawqty,0))as qty,d.c_remark,(isnull(d.c_disqty,0)-isnull(d.c_drawdisqty,0))as disqty "
                 +" from tbs_drawapplyd as d where isnull(d.c_drawapplynum,'')='"+drawapplynum+"' and (isnull(d.c_drawqty,0)<isnull(d.c_qty,0) or isnull(d.c_drawdisqty,0)<isnull(d.c_disqty,0)) "
                 +strwahnum;
           //执行SQL语句
           al_Tmp=dbManipulation.execSQL(strSql,8);
           Iterator it = al_Tmp.iterator();
		   while(it.hasNext()) 
		   {
		      //取出一行查询结果
         	  al_Tmp2=(ArrayList)it.next();
         	  //系统分录号
         	  if(al_Tmp2.get(0)==null){seqno="";}else{seqno=al_Tmp2.get(0).toString().trim();}
         	  //货号
         	  if(al_Tmp2.get(1)==null){goonum="";}else{goonum=al_Tmp2.get(1).toString().trim();}
         	  //货品名称
         	  if(al_Tmp2.get(2)==null){goonam="";}else{goonam=al_Tmp2.get(2).toString().trim();}
         	  //规格
         	  if(al_Tmp2.get(3)==null){standard="";}else{standard=al_Tmp2.get(3).toString().trim();}
         	  //单位
         	  if(al_Tmp2.get(4)==null){unit="";}else{unit=al_Tmp2.get(4).toString().trim();}
         	  //数量
         	  if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals(""))
         	  {qty="0";}
         	  else
			  {qty=al_Tmp2.get(5).toString().trim();}
         	  //备注
         	  if(al_Tmp2.get(6)==null){remark="";}else{remark=al_Tmp2.get(6).toString().trim();}
         	  //不良数量
         	  if(al_Tmp2.get(7)==null||al_Tmp2.get(7).toString().trim().equals(""))
         	  {disqty="0";}
         	  else
			  {disqty=al_Tmp2.get(7).toString().trim();}
              drawoutstockd=new drawOutstockdBean();
              drawoutstockd.setSeqno(seqno);
              drawoutstockd.setGoonum(goonum);
              drawoutstockd.setGoonam(goonam);
              drawoutstockd.setStandard(standard);
              drawoutstockd.setUnit(unit);
              drawoutstockd.setQty(qty);
              drawoutstockd.setDisqty(disqty);
              drawoutstockd.setRemark(remark);
              vct.add(drawoutstockd);
		   }
        }
     }
     catch(Exception ex)
     {
        log.writeLog("ERROR","","","DrawOutstockBean","getDrawOutstockdByDrawoutnum","DrawOutstockBean--->getDrawOutstockdByDrawoutnum():异常--->"+"strSql="+strSql);          
        throw new EJBException(ex.getMessage());   
     }
     finally
     {
        try{dbManipulation.disConnect();}catch(Exception e){System.out.println("DrawOutstockBean-->getDrawOutstockdByDrawoutnum():关闭数据库失败"+e.getMessage());}
     }
     return vct;
  }
  
  ///根据出库明细,更新仓库库存.
  /*
  *功能:执行出库单后按明细更新库存
  *@param wahnum仓库代码
  */
  public boolean updDrawOutstockForStock(String wahnum,Vector drawoutstockd,String recmrk)
  {
  	drawOutstockdBean drawoutstockdbean=null;
  	String goonum="",qty="",disqty="",remark="",price="";
  	boolean updflg=false;
    //判断参数不为空
    if(wahnum==null){wahnum="";}else{wahnum=wahnum.trim();}
    //初始化
    try
    {
      if(!wahnum.equals("")&&drawoutstockd!=null)
      {
         for(int i=0;i<drawoutstockd.size();i++)
      	 { 
      	   drawoutstockdbean=new drawOutstockdBean();
      	   drawoutstockdbean=(drawOutstockdBean)drawoutstockd.get(i);
      	   goonum=drawoutstockdbean.getGoonum();
      	   qty=drawoutstockdbean.getQty();
      	   disqty=drawoutstockdbean.getDisqty();
      	   remark=drawoutstockdbean.getRemark();
      	   price=drawoutstockdbean.getPrice();
      	   
      	   if(goonum==null){goonum="";}else{goonum=goonum.trim();}
      	   if(qty==null||qty.equals("")){qty="0";}else{qty=qty.trim();}
      	   if(disqty==null||disqty.equals("")){disqty="0";}else{disqty=disqty.trim();}
      	   if(price==null||price.equals("")){price="0";}else{price=price.trim();}
      	   if(remark==null){remark="0";}else{remark=remark.trim();}
      	   updflg=stock.renewalStock(wahnum,goonum,"",qty,price,"",remark,recmrk,disqty);
  		 }
      }
    }
    catch(Exception ex)
    {
       log.writeLog("ERROR","","","DrawOutstockBean","updDrawOutstockForStock","DrawOutstockBean--->updDrawOutstockForStock():异常"+ex.getMessage());
       throw new EJBException(ex.getMessage());    
    }
    return updflg;
  }
  
  ///根据领用单单号,更新领用申请单实际领用数.
  /*
  *功能:执行出库单后更新领用单实际领用数
  *@param drawapplynum:领用申请单号
  *@param strsign:是否为红字冲单
  */
  public boolean updDrawOutDrawQty(String drawapplynum,Vector drawoutstockd,boolean strsign)
  {
  	drawOutstockdBean drawoutstockdbean=null;
  	DBManipulation1 dbManipulation=null;
  	ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="";
  	String goonum="",drawqty="",strdrawqty="",tmpdrawqty="",sumqty="";
  	String drawdisqty="",strdrawdisqty="",tmpdrawdisqty="",sumdisqty="";
  	boolean updflg=true;
  	boolean updflg2=true;
    //判断参数不为空
    if(drawapplynum==null){drawapplynum="";}else{drawapplynum=drawapplynum.trim();}
    drawapplynum=Utils.pasteStr(drawapplynum);
    //初始化
    try
    {
      dbManipulation=new DBManipulation1("usr");
      if(!drawapplynum.equals("")&&drawoutstockd!=null)
      {
         for(int i=0;i<drawoutstockd.size();i++)
      	 { 
      	   drawoutstockdbean=new drawOutstockdBean();
      	   drawoutstockdbean=(drawOutstockdBean)drawoutstockd.get(i);
      	   goonum=drawoutstockdbean.getGoonum();
      	   drawqty=drawoutstockdbean.getDrawqty();
      	   drawdisqty=drawoutstockdbean.getDrawdisqty();

      	   if(goonum==null){goonum="";}else{goonum=goonum.trim();}
      	   goonum=Utils.pasteStr(goonum);
      	   if(drawqty==null||drawqty.equals("")){drawqty="0";}else{drawqty=drawqty.trim();}
      	   if(drawdisqty==null||drawdisqty.equals("")){drawdisqty="0";}else{drawdisqty=drawdisqty.trim();}
           //根据参数,判断是红字冲单还是蓝字
           if(strsign)
           {
              strdrawqty="-("+new BigDecimal(drawqty).toPlainString()+")";
              strdrawdisqty="-("+new BigDecimal(drawdisqty).toPlainString()+")";
           }
           //删选符合条件的外送加工出库
           strSql="select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0) "
                 +"from DBA.tbs_drawapplyd as dad, DBA.tbs_drawoutdepoth as doh,DBA.tbs_drawoutdepotd as dod "
                 +"where doh.c_drawoutindnum=dod.c_drawoutindnum and doh.c_drawapplynum=dad.c_drawapplynum "
                 +" and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' "
                 +"and isnull(dad.c_drawapplynum,'')='"+drawapplynum+"' "
                 +" and isnull(dad.c_goonum,'')='"+goonum+"' ";
           al_Tmp = dbManipulation.execSQL(strSql,2);
           Iterator it = al_Tmp.iterator();
           if(it.hasNext()) 
           {
              //取出查询结果
         	  al_Tmp2=(ArrayList)it.next();
         	  //符合条件的所有出库数据加总
         	  if(al_Tmp2.get(0)==null){sumqty="0";}else{sumqty=al_Tmp2.get(0).toString().trim();}
         	  //不良数量
         	  if(al_Tmp2.get(1)==null){sumdisqty="0";}else{sumdisqty=al_Tmp2.get(1).toString().trim();}

              //将外送加工出库已领数量同步到外送加工领用申请单
              strSql="update DBA.tbs_drawapplyd set "
                   +"c_drawqty="+sumqty+strdrawqty+","
                   +"c_drawdisqty="+sumdisqty+strdrawdisqty+" "
                   +"where isnull(c_drawapplynum,'')='"+drawapplynum+"' "
                   +"and isnull(c_goonum,'')='"+goonum+"'";
              updflg=dbManipulation.execUpdate(strSql);
           }
         }
         //判断领用申请单明细是否已全部领用
         strSql="select if((select count(1) from DBA.tbs_drawapplyd as dad1 "
               +"where dad1.c_drawapplynum=dh.c_drawapplynum and (isnull(dad1.c_qty,0)<=isnull(dad1.c_drawqty,0) and isnull(dad1.c_disqty,0)<=isnull(dad1.c_drawdisqty,0))) "
               +">=(select count(1) from DBA.tbs_drawapplyd as dad2 where dad2.c_drawapplynum=dh.c_drawapplynum) "
               +") then '1' else '0' endif "
               +"from DBA.tbs_drawapplyh as dh "
               +"where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' "
               +"and isnull(dh.c_drawapplynum,'')='"+drawapplynum+"' "
               +"and (select sum(isnull(d.c_drawqty,0)) from DBA.tbs_drawapplyd as d where d.c_drawapplynum=dh.c_drawapplynum)>0 ";
          al_Tmp = dbManipulation.execSQL(strSql,1);
          Iterator it2 = al_Tmp.iterator();
          if(it2.hasNext())
          {
             al_Tmp2=(ArrayList)it2.next();
         	 //判断外加出库是否可结单
         	 if(al_Tmp2.get(0)==null){tmpdrawqty="";}else{tmpdrawqty=al_Tmp2.get(0).toString().trim();}
             if(tmpdrawqty.equals("1"))
             {
                updflg2=drawapply.setDrawApplyStatus(drawapplynum,"5");
             }
             else if(tmpdrawqty.equals("0"))
             {updflg2=drawapply.setDrawApplyStatus(drawapplynum,"3");}
          }
          else
          {updflg2=drawapply.setDrawApplyStatus(drawapplynum,"2");}
      }
      if(!updflg||!updflg2){return false;}
    }
    catch(Exception ex)
    {
       log.writeLog("ERROR","","","DrawOutstockBean","updDrawOutDrawQty","DrawOutstockBean--->updDrawOutDrawQty():异常--->"+"strSql="+strSql);
       throw new EJBException(ex.getMessage());
    }
    finally
    {
       try{dbManipulation.disConnect();}catch(Exception e){System.out.println("DrawOutstockBean-->updDrawOutDrawQty():关闭数据库失败"+e.getMessage());}
    }
    return true;
  }
}
