package stockmanager;

import arrangebill.ProducePlanBean;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class ManuIndepotBean {

  static Logger log= new Logger();

  /**外部操作接口*/
  private UsrPrmSesEJBBean usrPrmSesEJB = null;
  private ProducePlanBean produce = null;
  private String tenantID = "";

  /**
   * 根据入库明细回写生产计划明细的已入库数量，并据此更新生产计划状态。
   *
   *@param manuordnum 生产计划单号
   *@param manupotd 入库单明细
   *@param strsign 为true时从合计数量中减去该入库单的数量
   */
  public boolean updManuIndepotQty(String manuordnum,Vector manupotd,boolean strsign){
    manuIndepotdBean manupotdbean=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="";//sql查询语句
    String goonum="";//商品代码
    String stockinqty="";//该入库单的入库数量
    String strstockinqty="";//需减去的入库数量
    String tmpstockinqty="";//生产计划是否已全部入库
    String manuindnum="";//入库单号
    String sumqty="";//入库数量合计
    String sumdisqty="";//赠送数合计
    double dsumqty=0.0;
    double dsumdisqty=0.0;
    boolean updflg=true;
    boolean updflg2=true;
    if(manuordnum==null) manuordnum="";
    else manuordnum=manuordnum.trim();
    manuordnum=Utils.pasteStr(manuordnum);

    try{
      dbManipulation=new DBManipulation1("usr");
      if(!manuordnum.equals("") && manupotd!=null){
        for(int i=0;i<manupotd.size();i++){
          manupotdbean=new manuIndepotdBean();
          manupotdbean=(manuIndepotdBean)manupotd.get(i);
          goonum=manupotdbean.getGoonum();
          manuindnum=manupotdbean.getManuindnum();
          if(goonum==null) goonum="";
          else goonum=goonum.trim();
          goonum=Utils.pasteStr(goonum);
          if(manuindnum==null) manuindnum="";
          else manuindnum=manuindnum.trim();
          manuindnum=Utils.pasteStr(manuindnum);
          //未作废入库单中该商品的数量与赠送数合计，以及当前入库单中该商品的入库数量
          strSql="select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0),"
          +"(select isnull(sum(isnull(md.c_qty,0))+sum(isnull(md.c_disqty,0)),0) from DBA.tbs_manufactureindepotd as md"
          +" where md.c_manuindnum = '"+manuindnum+"' and isnull(md.c_goonum,'')='"+goonum+"')as stockinqty  "
          +"from DBA.tbs_manufactureordd as dad, DBA.tbs_manufactureindepoth as doh,DBA.tbs_manufactureindepotd as dod "
          +"where doh.c_manuindnum=dod.c_manuindnum and doh.c_manuordnum=dad.c_manufactureordnum "
          +" and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_manufactureordnum,'')='"
          +manuordnum+"' "
          +" and isnull(dad.c_goonum,'')='"+goonum+"' ";
          al_Tmp=dbManipulation.execSQL(strSql,3);
          Iterator it=al_Tmp.iterator();
          if(it.hasNext()){
            al_Tmp2=(ArrayList)it.next();
            if(al_Tmp2.get(0)==null) sumqty="0";
            else sumqty=al_Tmp2.get(0).toString().trim();
            if(al_Tmp2.get(1)==null) sumdisqty="0";
            else sumdisqty=al_Tmp2.get(1).toString().trim();
            if(!sumqty.equals("") && sumqty!=null) dsumqty=Double.parseDouble(sumqty);
            else dsumqty=0.0;
            if(!sumdisqty.equals("") && sumdisqty!=null) dsumdisqty=Double.parseDouble(sumdisqty);
            else dsumdisqty=0.0;
            dsumqty=dsumqty+dsumdisqty;
            sumqty=String.valueOf(dsumqty);
            if(al_Tmp2.get(2)!=null && !al_Tmp2.get(2).equals("")) stockinqty=al_Tmp2.get(2).toString().trim();
            else stockinqty="0";
            if(strsign){
              strstockinqty="-"+stockinqty;
            }
            strSql="update DBA.tbs_manufactureordd set c_stockinqty="+sumqty+strstockinqty
            +" where isnull(c_manufactureordnum,'')='"+manuordnum+"' and isnull(c_goonum,'')='"+goonum+"'";
            updflg=dbManipulation.execUpdate(strSql);
          }
        }
        //全部明细已入库时返回1，否则返回0；没有任何入库数量时无记录
        strSql="select if((select count(1) from DBA.tbs_manufactureordd as dad1 where dad1.c_manufactureordnum=dh.c_manufactureordnum and isnull(dad1.c_qty,0)<=isnull(dad1.c_stockinqty,0)) "
        +">=(select count(1) from DBA.tbs_manufactureordd as dad2 where dad2.c_manufactureordnum=dh.c_manufactureordnum) ) then '1' else '0' endif"
        +" from DBA.tbs_manufactureordh as dh where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' and isnull(dh.c_manufactureordnum,'')='"
        +manuordnum+"' "
        +"and (select sum(isnull(d.c_stockinqty,0)) from DBA.tbs_manufactureordd as d where d.c_manufactureordnum=dh.c_manufactureordnum)>0 ";
        al_Tmp=dbManipulation.execSQL(strSql,1);
        Iterator it2=al_Tmp.iterator();
        if(it2.hasNext()){
          al_Tmp2=(ArrayList)it2.next();
          if(al_Tmp2.get(0)==null) tmpstockinqty="";
          else tmpstockinqty=al_Tmp2.get(0).toString().trim();
          if(tmpstockinqty.equals("1")){
            updflg2=produce.setProducePlanStatus(manuordnum,"4");//生产完成
          }else if(tmpstockinqty.equals("0")){
            updflg2=produce.setProducePlanStatus(manuordnum,"3");//部分入库
          }
        }else{
          updflg2=produce.setProducePlanStatus(manuordnum,"2");//确认
        }
      }
      if(!updflg || !updflg2){
        return false;
      }
    }catch(Exception ex){
      log.writeLog("ERROR", "", "",
       "ManuIndepotBean", "updManuIndepotQty",
       "ManuIndepotBean--->updManuIndepotQty():\u5f02\u5e38" + "--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }finally{
      try{
        dbManipulation.disConnect();
      }catch(Exception e){
        System.out.println("ManuIndepotBean-->updManuIndepotQty():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25"
        +e.getMessage());
      }
    }
    return true;
  }

  /**
   * 检索生产计划时根据生产计划单号与该生产计划相应的详细信息。
   *
   *@param manuordnum 生产计划单号
   */
  public  HashMap getProPlanInfoByManunum(String manuordnum){
    HashMap hm=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="";//sql查询语句
    String strplantcod = "";//车间代码
    String backstatus = "";//没有状态为2或3的该生产计划时为1
    if(manuordnum==null) manuordnum="";
    else manuordnum=manuordnum.trim();
    manuordnum=Utils.pasteStr(manuordnum);

    try {
      hm = new HashMap();
      dbManipulation=new DBManipulation1("usr");
      if(!manuordnum.equals("")){
        /**
         * 查询状态为确认或部分入库的生产计划主表相应的责任车间
         */
        strSql="select c_ex1 from tbs_manufactureordh where isnull(c_manufactureordnum,'')='"
        	+manuordnum+"' "
        	+" and (isnull(c_status,'')='2' or isnull(c_status,'')='3') ";
        al_Tmp=dbManipulation.execSQL(strSql,1);
        Iterator it=al_Tmp.iterator();
        if(it.hasNext()){
        	while(it.hasNext()){
        		al_Tmp2=(ArrayList)it.next();
        		if(al_Tmp2.get(0)==null) strplantcod="";
        		else strplantcod=al_Tmp2.get(0).toString().trim();
        	}
        }else{
        	backstatus = "1";
        }
      }
      hm.put("strplantcod", strplantcod);//车间代码
      hm.put("backstatus", backstatus);
      return hm;
    }catch(Exception ex){
    	log.writeLog("ERROR", "", "",
        "ManuIndepotBean", "getProPlanInfoByManunum",
        "ManuIndepotBean--->getProPlanInfoByManunum():\u5f02\u5e38" + "--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }finally{
      try{
        dbManipulation.disConnect();
      }catch(Exception e){
        System.out.println("ManuIndepotBean-->getProPlanInfoByManunum():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25"+e.getMessage());
      }
    }
  }
  /**
   * 根据生产计划单号检索尚未全部入库的生产计划明细。
   *
   *@param manuordnum 生产计划单号
   */
  public  Vector getManuIndepotdByManunum(String manuordnum){
    Vector vct=null;
    manuIndepotdBean manupotd=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="";//sql查询语句
    String seqno="";//项次
    String goonum="";//商品代码
    String goonam="";//商品名称
    String standard="";//规格型号
    String unit="";//单位
    String qty="";//数量
    String disqty="";//赠送数
    String price="";//单价
    String remark="";//备注
    if(manuordnum==null) manuordnum="";
    else manuordnum=manuordnum.trim();
    manuordnum=Utils.pasteStr(manuordnum);

    try{
      vct=new Vector();
      dbManipulation=new DBManipulation1("usr");
      if(!manuordnum.equals("")){
        strSql="select md.c_seqno,md.c_goonum,md.c_goonam,"
        +"md.c_standard,md.c_unit,"
        +"(isnull(md.c_qty,0)-isnull(md.c_stockinqty,0))as qty,"
        +"md.c_remark,gd.c_refpurpri "
        +" from tbs_manufactureordd as md,tba_goocod as gd "
        +" where md.c_goonum=gd.c_goonum "
        +" and isnull(md.c_manufactureordnum,'')='"+manuordnum+"' "
        +" and isnull(md.c_stockinqty,0)<isnull(md.c_qty,0) ";
        
       
        al_Tmp=dbManipulation.execSQL(strSql,8);       
        Iterator it=al_Tmp.iterator();
        while(it.hasNext()){
        	al_Tmp2=(ArrayList)it.next();
        	if(al_Tmp2.get(0)==null) seqno="";
        	else seqno=al_Tmp2.get(0).toString().trim();
        	if(al_Tmp2.get(1)==null) goonum="";
        	else goonum=al_Tmp2.get(1).toString().trim();
        	if(al_Tmp2.get(2)==null) goonam="";
        	else goonam=al_Tmp2.get(2).toString().trim();
        	if(al_Tmp2.get(3)==null) standard="";
        	else standard=al_Tmp2.get(3).toString().trim();
        	if(al_Tmp2.get(4)==null) unit="";
        	else unit=al_Tmp2.get(4).toString().trim();
        	if(al_Tmp2.get(5)==null||(al_Tmp2.get(5).toString().trim()).equals("")) qty="0";
        	else qty=al_Tmp2.get(5).toString().trim();
        	if(al_Tmp2.get(6)==null) remark="";
        	else remark=al_Tmp2.get(6).toString().trim();
        	if(al_Tmp2.get(7)==null||(al_Tmp2.get(7).toString().trim()).equals("")) price="0";
        	else price=al_Tmp2.get(7).toString().trim();
        	manupotd=new manuIndepotdBean();
        	manupotd.setSeqno(seqno);
        	manupotd.setGoonum(goonum);
        	manupotd.setGoonam(goonam);
        	manupotd.setStandard(standard);
        	manupotd.setUnit(unit);
        	manupotd.setQty(qty);
        	manupotd.setDisqty("0");
        	manupotd.setPrice(price);
        	manupotd.setRemark(remark);
        	vct.add(manupotd);
        }
      }
      return vct;
    }catch(Exception ex){
      log.writeLog("ERROR", "", "",
       "ManuIndepotBean", "getManuIndepotdByManunum",
       "ManuIndepotBean--->getManuIndepotdByManunum():\u5f02\u5e38" + "--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }finally{
      try{
        dbManipulation.disConnect();
      }catch(Exception e){
        System.out.println("ManuIndepotBean-->getManuIndepotdByManunum():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25"
        +e.getMessage());
      }
    }

  }

  /**
   * 检索出所有状态为确认或部分入库的生产计划单头信息。
   *
   */
  public HashMap getAllProPlanhInManuIndepot(String usrid,String strwhere){
    DBManipulation1 dbManipulation=null;
    HashMap hm=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    ArrayList arraylist=new ArrayList();
    ArrayList al=null;
    ArrayList stfinf=new ArrayList();//员工信息
    Vector vectorModprm=null;//获取模块的基本信息
    String strstfcod="";//用于将记录限制为本人相关的记录
    String prmflg="";//参数
    String stfcod="";//员工代码
    String strSql="";
    String strmanufactureordnum="";//生产计划单号
    String strorddate="";//单据日期
    String stroperator="";//经办人代码
    String stroperatorman="";//经办人姓名
    String strstatus="";//状态
    String strstatus_v="";//数据库的状态字段值
    String strex1="";//车间
    String strex1nam="";//车间名称
    String strex2="";//确认日期
    String strremark="";//备注
    String striomark="";//内外销

    try{
      hm=new HashMap();
      dbManipulation=new DBManipulation1("usr");
      if(usrid==null) usrid="";
      else usrid=usrid.trim();
      vectorModprm=usrPrmSesEJB.getModprm(usrid,"G0304",tenantID);//获取G0304参数
      if(vectorModprm!=null && vectorModprm.size()>0){
        prmflg=vectorModprm.get(5).toString();
        if((prmflg!=null) && (!prmflg.equals(""))){
          prmflg=prmflg.trim();//为F时锁定记录(只查询自己相关的记录)
        }else{
          prmflg="F";
        }
      }
      stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
      if(stfinf!=null && stfinf.size()>0){
        if(stfinf.get(1)==null) stfcod="";
        else stfcod=stfinf.get(1).toString().trim();
      }
      //通过员工代码来限制用户可见的记录
      if(prmflg.equals("F")){
        //车间责任人读取自己责任车间的记录，经手人读取自己录入的记录
        strstfcod=" and (isnull(m.c_ex1,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"')"
        +" or isnull(m.c_operator,'')='"+stfcod+"') ";
      }
      //为空时按日期与单号倒序显示
      if(strwhere!=null && !strwhere.equals("")){
        strwhere=strwhere.trim();
      }else{
    	  strwhere=" order by m.c_orddate desc,m.c_manufactureordnum desc";
      }
      
     
      strSql="select m.c_manufactureordnum,"
      +"substring(m.c_orddate,1,10),"
      +"m.c_operator,"
      +"(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = m.c_operator),"
      +"m.c_status,"
      +"m.c_ex1,"
      +"substring(m.c_ex2,1,10),"
      +"m.c_remark,"
      +"m.c_iomark,(select pt.c_plantnam from tba_plantcod as pt where m.c_ex1 = pt.c_plantcod) as ex1nam "
      +" from DBA.tbs_manufactureordh as m "
      +" where (isnull(m.c_status,'')='2' or isnull(m.c_status,'')='3') "//只查询状态为确认或部分入库
      +strstfcod+strwhere;
      al_Tmp=dbManipulation.execSQL(strSql,10);
      Iterator it=al_Tmp.iterator();
      while(it.hasNext()){
        al=new ArrayList();
        al_Tmp2=(ArrayList)it.next();
        if(al_Tmp2.get(0)==null) strmanufactureordnum="";
        else strmanufactureordnum=al_Tmp2.get(0).toString().trim();
        if((al_Tmp2.get(1)==null) || (al_Tmp2.get(1).toString().trim().equals("1900-01-01"))) strorddate="";
        else strorddate=al_Tmp2.get(1).toString().trim();
        if(al_Tmp2.get(2)==null) stroperator="";
        else stroperator=al_Tmp2.get(2).toString().trim();
        if(al_Tmp2.get(3)==null) stroperatorman="";
        else stroperatorman=al_Tmp2.get(3).toString().trim();
        if((al_Tmp2.get(4)==null) || (al_Tmp2.get(4).toString().trim().equals(""))) strstatus="\u5f55\u5165";
        else{
          strstatus_v=al_Tmp2.get(4).toString().trim();
          switch(Integer.parseInt(strstatus_v)){
            case 0:
              strstatus="\u4f5c\u5e9f";
              break;
            case 1:
              strstatus="\u5f55\u5165";
              break;
            case 2:
              strstatus="\u786e\u8ba4";
              break;
            case 3:
              strstatus="\u90e8\u5206\u5165\u5e93";
              break;
              
            case 4:
                strstatus="\u751f\u4ea7\u5b8c\u6210";             
                break;
            default:
              strstatus="\u5f55\u5165";
          }
        }
        if(al_Tmp2.get(5)==null) strex1="";
        else strex1=al_Tmp2.get(5).toString().trim();
        if((al_Tmp2.get(6)==null) || (al_Tmp2.get(6).toString().trim().equals("1900-01-01"))) strex2="";
        else strex2=al_Tmp2.get(6).toString().trim();
        if(al_Tmp2.get(7)==null) strremark="";
        else strremark=al_Tmp2.get(7).toString().trim();
        if((al_Tmp2.get(8)==null) || (al_Tmp2.get(8).toString().trim().equals(""))) striomark="I";
        else striomark=al_Tmp2.get(8).toString().trim();
        if(al_Tmp2.get(9)==null) strex1nam="";//车间名称
        else strex1nam=al_Tmp2.get(9).toString().trim();
        al.add(strmanufactureordnum);
        al.add(strorddate);
        al.add(stroperator);
        al.add(stroperatorman);
        al.add(strstatus);
        al.add(strex1);
        al.add(strex2);
        al.add(strremark);
        al.add(striomark);//内外销
        al.add(strex1nam);//车间名称

        arraylist.add(al);

      }
      hm.put("Record", arraylist);
      return hm;
    }catch(Exception ex){
      log.writeLog("ERROR", "", "",
       "ManuIndepotBean", "getAllProPlanhInManuIndepot",
       "ManuIndepotBean--->getAllProPlanhInManuIndepot():\u5f02\u5e38" + "--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }finally{
      try{
        dbManipulation.disConnect();
      }catch(Exception e){
        System.out.println("ManuIndepotBean-->getAllProPlanhInManuIndepot():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25"
        +e.getMessage());
      }
    }

  }
}
