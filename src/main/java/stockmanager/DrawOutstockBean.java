package stockmanager;

import arrangebill.DrawApplyBean;
import arrangebill.OutsideProcessBean;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import gesman.GesManSesBean;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salecontract.SaleConSesBean;

public class DrawOutstockBean
{
  static Logger log = new Logger();
  StockManagerBean stock=null;
  DrawApplyBean drawapply=null;
  UsrPrmSesEJBBean usrPrmSesEJB=null;
  DBConnectionManager manager=DBConnectionManager.getInstance();
  OptSesEJBBean optSesEJB=null;
  ModSesBean modSes = null;
  SaleConSesBean saleConSes=null;
  private OutsideProcessBean  process = null;
  GesManSesBean gesManSes = null;
   private String tenantID="";

  public void ejbRemove() throws EJBException, RemoteException
  {
  }

  public void ejbActivate() throws EJBException, RemoteException
  {
  }

  public void ejbPassivate() throws EJBException, RemoteException
  {
  }

  public DrawOutstockBean()
  {
    try
    {
      stock=new StockManagerBean();
      drawapply=new DrawApplyBean();
      usrPrmSesEJB=new UsrPrmSesEJBBean();
      optSesEJB=new OptSesEJBBean();
      modSes = new ModSesBean();
      saleConSes = new SaleConSesBean();
      process = new OutsideProcessBean();
      gesManSes = new GesManSesBean();
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR","","","DrawOutstockBean","ejbCreate","DrawOutstockBean--->ejbCreate():加载异常--->"+ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  public DrawOutstockBean(String tenantID){
	  try
    {
	  	this.tenantID=tenantID;
      stock=new StockManagerBean();
      drawapply=new DrawApplyBean(tenantID);
      usrPrmSesEJB=new UsrPrmSesEJBBean(tenantID);
      optSesEJB=new OptSesEJBBean(tenantID);
      modSes = new ModSesBean(tenantID);
      saleConSes = new SaleConSesBean(tenantID);
      process = new OutsideProcessBean(tenantID);
      gesManSes=new GesManSesBean(tenantID);
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR","","","DrawOutstockBean","ejbCreate","DrawOutstockBean--->ejbCreate():加载异常--->"+ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  public void replaceWithRealBusinessMethod() throws EJBException
  {
  }

  //删除表tbs_drawoutdepoth、tbs_drawoutdepotd中的一条记录
  public boolean deleteOutProcInstockd(String drawoutindnum)
  {
    boolean b=false;

    if(drawoutindnum==null||"".equals(drawoutindnum))
	{
     return b;
	}
    DBManipulation1 dbManipulation =null;
	try{
	dbManipulation = new DBManipulation1("usr");
    //单引号转义,防止SQL注入
    drawoutindnum=drawoutindnum.replace("'","''");
    String sql="delete from tbs_drawoutdepotd where c_drawoutindnum='"+drawoutindnum+"';";
           sql=sql+"delete from tbs_drawoutdepoth where c_drawoutindnum='"+drawoutindnum+"'";

    b=dbManipulation.execUpdate(sql);
    

	}
	catch(Exception ex)
	{
		log.writeLog("ERROR","","","DrawOutstockBean","deleteOutProcInstockd","DrawOutstockBean--->deleteOutProcInstockd():异常");
      throw new EJBException(ex.getMessage());
	}
	finally
	{
	try{dbManipulation.disConnect();}catch(Exception e){System.out.println("DrawOutstockBean-->deleteOutProcInstockd():关闭数据库失败"+e.getMessage());}
	}
	 return b;
  }
  //查询出所有 机台领用单
  public HashMap searchAllMachOut(String drawoutindnum,String drawapplynum,String bdate,String edate,String operator,String plantcod,String wahnum,String splnam,String goods,int pageCount,int pageIndex,String usrid,String colid,String strorder, String dptcod)
  {
    DBManipulation1 dbManipulation = null;
    Connection connUsr=null;
    HashMap hm=null;
    ArrayList al_Tmp = new ArrayList();

    ArrayList al_Tmp1 = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList al_Tmp3 = new ArrayList();
    ArrayList al_Tmp4 = new ArrayList();

    ArrayList stfinf=new ArrayList();
    Vector vectorModprm=null;
    String strstfinfo="";
    String prmflg="";
    String stfcod="";
    String stfnam="";

    String tbdate = "";
    String tedate = "";
    int byear=0;
    int eyear=0;
    String strSql = "";
    int count=0;
    String strDrawoutnum = "";
    String strDrawapplynum = "";
    String strOperator = "";
    String strPlantcod = "";
    String strSplnam = "";
    String strWahnum = "";
    String strGoods = "";//strGoods:物品信息
    String strDptcod = "";

    //得到查询数据集合
    String strdrawoutindnum = "";
    String stroperatdate = "";
    String stroperator = "";
    String stroperatorman = "";
    String strstatus = "";
    String strrecdat = "";
    String strdrawapplynum = "";
    String strmanuordnum = "";
    String strwahnum = "";
    String strwahnam = "";
    String strplant = "";
    String strremark = "";
    String goonum = "";
    String goonam = "";
    String standard = "";
    String unit = "";
    String qty = "";
    String remark = "";
    String amt ="";
    String csplnam = "";
    String cdrawnam = "";//领料人

  try{
        //得到数据库连接
      hm = new HashMap();
      dbManipulation = new DBManipulation1("usr");
      connUsr=manager.getConnection("usr","");
      //默认查一个月的时间,一个月前的时间和系统当前时间
      String datetime1 = "";
      String datetimebefor = "";
      if (bdate.equals("B")||edate.equals("E"))
      {
        Date date = new Date();
            datetime1 = new Timestamp(date.getTime()).toString();
            datetime1 = datetime1.substring(0,10);
            //end是当前时间
            long end=(long)(date.getTime());
            Date dates = new Date(end-2592000000L);//30天的毫秒数:1000*60*60*24*30
            SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
            datetimebefor = ffs.format(dates) ;
         bdate = datetimebefor;
         edate = datetime1;
      }

     if (bdate!=null&&!bdate.equals("")){
             byear = Integer.parseInt(bdate.trim().substring(0,4));
             if ((byear%4==0&&byear%100!=0)||(byear%400==0))
            {
                System.out.println("DrawOutstockBean:searchAllDrawOut()-->提示:你输入的开始日期是润年,2月份是29天!");
            }
            else {
             if (bdate.trim().substring(5,7).trim().equals("02")&&bdate.trim().substring(8,10).trim().equals("29"))
                bdate = bdate.trim().substring(0,8).trim() + "28";
            }
                    tbdate=bdate.trim() + " 00:00:00.000";
        }
        else {
                    tbdate="1900-01-01";//进行空处理
        }
        //处理结束日期格式
        //c_recdat 2980-05-23 00:00:00.000
        if (edate!=null&&!edate.equals("")){
             eyear = Integer.parseInt(edate.trim().substring(0,4));
             if ((eyear%4==0&&eyear%100!=0)||(eyear%400==0))
            {
                System.out.println("DrawOutstockBean:searchAllDrawOut()-->提示:你输入的结束日期是润年,2月份是29天!");
            }
            else {
                if (edate.trim().substring(5,7).trim().equals("02")&&edate.trim().substring(8,10).trim().equals("29"))
                  edate = edate.trim().substring(0,8).trim() + "28";
            }
                    tedate=edate.trim() + " 23:59:59.000";
        }
        else {
                  tedate="3000-01-01";//空处理进行处理表示无尽头
        }

        //获取当前用户的权限
        if(usrid == null ){
            usrid="";
        }else{
            usrid = usrid.trim();
        }
        vectorModprm=usrPrmSesEJB.getModprm(usrid,"Machout",tenantID);//查询拥有的权限信息
         if(vectorModprm!= null && vectorModprm.size()>0)
         {
             prmflg = vectorModprm.get(5).toString();
           //拿到权限信息,是"自己"还是"全部"
             if(prmflg != null && !prmflg.equals(""))
             {
                  prmflg = prmflg.trim();
             }else{
                  prmflg = "F";
             }
         }
            //获取当前用户对应的员工信息
        stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));//根据用户名 查询其工号和姓名
            if(stfinf == null || stfinf.size() == 0){
            }else{
                if(stfinf.get(0) == null){
                    stfnam = "";
                }else{
                    stfnam = stfinf.get(0).toString().trim();
                }
                if(stfinf.get(1) == null){
                    stfcod = "";
                }else{
                    stfcod = stfinf.get(1).toString().trim();
                }
            }

        //判断员工的类型,查看负责的工厂和仓库
        if(prmflg.equals("F")){
          //  对工厂表进行查询
            strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
            al_Tmp1 = dbManipulation.execSQL(strSql,1);
            strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' "; //对仓库表进行查询
            al_Tmp3 = dbManipulation.execSQL(strSql,1);

            Iterator it2 = al_Tmp1.iterator();
            Iterator it3 = al_Tmp3.iterator();
            if (it2.hasNext()){   //表示 tba_plantcod 有数据
                if (it3.hasNext()){   //表示有 tba_wahset 有数据
                      strstfinfo = " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or " //对应工厂
                                + "isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "   //对应仓库
                                + "isnull(dh.c_operator,'')='"+stfcod+"') ";   //对应操作人员
                }else{
                      strstfinfo = " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "
                                + "isnull(dh.c_operator,'')='"+stfcod+"') ";
                }
            }else{
                if (it3.hasNext()){
                      strstfinfo = " and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "
                                + "isnull(dh.c_operator,'')='"+stfcod+"') ";
                }else{
                      strstfinfo = " and isnull(dh.c_operator,'')='"+stfcod+"' ";
                }
            }
         }
         if (drawoutindnum==null){
         	drawoutindnum="";
         }else{
             drawoutindnum=drawoutindnum.trim();
         }
         //若输入' '的处理
         drawoutindnum=Utils.pasteStr(drawoutindnum);
		drawoutindnum=Utils.specCharInSQL(drawoutindnum);
         if(drawoutindnum.equals("")){
              strDrawoutnum="";
        }else{
              strDrawoutnum=" and isnull(dh.c_drawoutindnum,'') like '%"+ drawoutindnum +"%' ";
        }
        if (drawapplynum==null){
        	drawapplynum="";
         }else{
            drawapplynum=drawapplynum.trim();
         }
         //若输入' '的处理
         drawapplynum=Utils.pasteStr(drawapplynum);
		drawapplynum=Utils.specCharInSQL(drawapplynum);
         if(drawapplynum.equals("")){
              strDrawapplynum = "";
         }else{
              strDrawapplynum = " and isnull(dh.c_drawapplynum,'') like '%"+ drawapplynum +"%' ";
         }
         if (operator==null){
      	operator="";
         }else{
             operator=operator.trim();
         }
         //若输入' '的处理
         operator=Utils.pasteStr(operator);
	   operator=Utils.specCharInSQL(operator);
         if(operator.equals("")){
              strOperator = "";
         }else{
              strOperator = " and isnull(dh.c_operator,'')='"+ operator +"' ";
         }
        if (wahnum==null){
      	wahnum="";
                }else{
                   wahnum=wahnum.trim();
                }
                //若输入' '的处理
                wahnum=Utils.pasteStr(wahnum);
		wahnum=Utils.specCharInSQL(wahnum);
               	if(wahnum.equals("")){
                    strWahnum = "";
                }else{
                    strWahnum = " and isnull(dh.c_wahnum,'')='"+ wahnum +"' ";
                }

     if (plantcod==null){
      	plantcod="";
                }else{
                   plantcod=plantcod.trim();
                }
                //若输入' '的处理
                plantcod=Utils.pasteStr(plantcod);
		plantcod=Utils.specCharInSQL(plantcod);
               	if(plantcod.equals("")){
                    strPlantcod = "";
                }else{
                    strPlantcod = " and '"+ plantcod +"' = (select mh.c_ex1 from tbs_machorderh as mh where mh.c_machordernum = isnull(dh.c_drawapplynum,'')) ";
                }
        if (splnam==null){
      	splnam="";
                }else{
                   splnam=splnam.trim();
                }
                //若输入' '的处理
                splnam=Utils.pasteStr(splnam);
                splnam=Utils.specCharInSQL(splnam);
               	if(splnam.equals("")){
                    strSplnam = "";
                }else{
                    strSplnam = " and isnull(dh.c_splnam,'') like '%"+ splnam +"%' ";
                }
        if (goods==null){
      	goods="";
                }else{
                   goods=goods.trim();
                }
                //若输入' '的处理
                goods=Utils.pasteStr(goods);
		goods=Utils.specCharInSQL(goods);
               	if(goods.equals("")){
                    strGoods = " and dh.c_drawoutindnum *= isnull(dd.c_drawoutindnum,'') ";
                }else{
                    strGoods = " and dh.c_drawoutindnum = isnull(dd.c_drawoutindnum,'') "+
                               "and (lower(isnull(dd.c_goonam,'')) like lower('%"+ goods +"%') "+
                               " or lower(isnull(dd.c_goonum,'')) like lower('%"+ goods +"%') "+
                               " or lower(isnull(dd.c_standard,'')) like lower('%"+ goods +"%')) ";
                }
          //加入部门
        if (dptcod==null){
      	dptcod="";
                }else{
                   dptcod=dptcod.trim();
                }
                dptcod=Utils.pasteStr(dptcod);
                dptcod=Utils.specCharInSQL(dptcod);
               	if(dptcod.equals("")){
                    strDptcod = "";
                }else{
                    strDptcod = " and dh.c_dptcod = '"+ dptcod +"' ";
                }
        //排序规则: colid为排序列名, strorder为升降序
        if(colid != null && !"".equals(colid) && colid.matches("\\w+")){//表示有排序列名,只接受字母数字下划线
            if(colid.equals("wahnam")){
            }else if (colid.equals("c_operatman")){   //修改排序字段
                colid = "operatorman";
            }else if(colid.equals("c_goonum")
              ||colid.equals("c_goonam")
              ||colid.equals("c_standard")
              ||colid.equals("c_unit")
              ||colid.equals("c_qty")
              ||colid.equals("c_remark")
              ||colid.equals("c_amt")
              ||colid.equals("c_price") )//明细表字段排序
              {
              colid = "dd."+ colid;
            }else if(colid.equals("splnam")){
                colid = "dh.c_splnam";
            }else{
                colid = "dh."+ colid;
            }
        }else{
            colid = " dh.c_recdat desc,dh.c_drawoutindnum";
        }
        if (strorder != null && !"".equals(strorder)){//表示有排序规则
            if(strorder.equals("desc") || strorder.equals("dsc")){
                strorder = " desc";
            }else{
                strorder = " asc";
            }
        }else{
            strorder = " asc";
        }
         strSql = "select dh.c_drawoutindnum,"+  //领料单号
                        "substring(dh.c_operatdate,1,10),"+//操作时间
                        "dh.c_operator,"+    //操作人
                        "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = dh.c_operator) as operatorman,"+  //操作人name
                        "dh.c_status,"+   //状态
                        "substring(dh.c_recdat,1,10),"+//领取时间
                        "dh.c_drawapplynum,"+//机台请购单号
                        "dh.c_manuordnum,"+ //工单号
                        "dh.c_remark,"+       //单头信息-备注信息
                        "dh.c_wahnum,"+       //仓库号
                        "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = dh.c_wahnum) as wahnam,"+ //仓库号name
                        "(select c_plantnam from tba_plantcod as pt where pt.c_plantcod = (select mh.c_ex1 from tbs_machorderh as mh where mh.c_machordernum=dh.c_drawapplynum)) as plantnam,"+ //工厂name
                        "dd.c_goonum,"+       //物品编码
                        "dd.c_goonam,"+       //物品名字
                        "dd.c_standard,"+     //规格
                        "dd.c_unit,"+         //单位
                        "dd.c_qty,"+          //数量
                        "dd.c_remark,"+       //明细信息-备注信息
                        "dd.c_amt,"+          //总量
                        "dh.c_splnam,"+       //供应商名字
                        "dh.c_drawnam,"+   //领料人工号
                        "(select tdd.c_dptnam from ta_dptcod as tdd where tdd.c_dptcod=dh.c_dptcod),"+   //领料部门
                        "(select c_stfnam from ta_stfcod where c_stfnum=dh.c_drawnam),"+ //领料人姓名
                        "isnull(dd.c_price,0.00)"+//价格
                   " from DBA.tbs_drawoutdepoth as dh , DBA.tbs_drawoutdepotd as dd"+
                         " where dh.c_recdat between ? and ? "+
                         "and isnull(dh.c_drawtype,'') = 'O' "+//查出机台单据
                         ""+strDrawoutnum+""+strDrawapplynum+""+
                         ""+strOperator+""+strstfinfo+""+
                         ""+strWahnum+""+
                         ""+strPlantcod+""+
                   ""+strSplnam+""+strGoods+""+
                   ""+strDptcod+""+
                   " order by "+ colid + strorder+"";

                PreparedStatement st=connUsr.prepareStatement
                              (strSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                st.setString(1,tbdate);
                st.setString(2,tedate);
                ResultSet rs=st.executeQuery();
                if(pageIndex>1&&pageCount>0)
                {
                     rs.absolute(pageCount*(pageIndex-1));
                }
                while(rs.next()&&count<pageCount)
                {
                    al_Tmp4 = new ArrayList();
                    al_Tmp4.add(rs.getString(1)==null?"":rs.getString(1));
                    al_Tmp4.add(rs.getString(2)==null?"":rs.getString(2));
                    al_Tmp4.add(rs.getString(3)==null?"":rs.getString(3));
                    al_Tmp4.add(rs.getString(4)==null?"":rs.getString(4));
                    if ("1".equals(rs.getString(5)))
                    {
                      al_Tmp4.add("录入");
                    }else if ("2".equals(rs.getString(5))){
                      al_Tmp4.add("确认");
                    }else if ("0".equals(rs.getString(5))){
                      al_Tmp4.add("作废");
                    }else{
                      al_Tmp4.add("录入");
                    }
                    al_Tmp4.add(rs.getString(6)==null?"":rs.getString(6));
                    al_Tmp4.add(rs.getString(7)==null?"":rs.getString(7));
                    al_Tmp4.add(rs.getString(8)==null?"":rs.getString(8));
                    al_Tmp4.add(rs.getString(9)==null?"":rs.getString(9));   //单头备注信息
                    al_Tmp4.add(rs.getString(10)==null?"":rs.getString(10));  //仓库号
                    al_Tmp4.add(rs.getString(11)==null?"":rs.getString(11));   //仓库name
                    al_Tmp4.add(rs.getString(12)==null?"":rs.getString(12));
                    al_Tmp4.add(rs.getString(13)==null?"":rs.getString(13));
                    al_Tmp4.add(rs.getString(14)==null?"":rs.getString(14));
                    al_Tmp4.add(rs.getString(15)==null?"":rs.getString(15));
                    al_Tmp4.add(rs.getString(16)==null?"":rs.getString(16));
                    al_Tmp4.add(rs.getString(17)==null?"":rs.getString(17));
                    al_Tmp4.add(rs.getString(18)==null?"":rs.getString(18));
                    al_Tmp4.add(rs.getString(19)==null?"":rs.getString(19));
                    al_Tmp4.add(rs.getString(20)==null?"":rs.getString(20));//单头供应商信息
                    al_Tmp4.add(rs.getString(21)==null?"":rs.getString(21));//领料人工号
                    al_Tmp4.add(rs.getString(22)==null?"":rs.getString(22));//领料部门名称
                    al_Tmp4.add(rs.getString(23)==null?"":rs.getString(23));//领料人
                    al_Tmp4.add(rs.getString(24)==null?"":rs.getString(24));//价格
                    al_Tmp.add(al_Tmp4);
                    count++;
                }
                rs.last();
                count=rs.getRow();
                rs.close();
                st.close();
                String columns = "drawoutindnum,operatdate,operator,operatorman,status,recdat,drawapplynum,manuordnum,remarkh,wahnum,wahnam,plantnam,goonum,goonam,standard,unit,qty,remarkd,amt,splnam,drawnam,dptcod,drawnam1,price";
                hm.put("Record",al_Tmp);
                hm.put("allCount",count+"");
                hm.put("columns",columns);
                return hm;
                }catch (Exception ex)
                {
                  log.writeLog("ERROR","","","DrawOutstockBean","searchAllMachOut","DrawOutstockBean--->searchAllMachOut():异常"+"--->strSql="+strSql);
                  throw new EJBException(ex.getMessage());
                }
                finally
                {
                try{connUsr.close();dbManipulation.disConnect();}catch(Exception e){System.out.println("DrawOutstockBean-->searchAllMachOut():关闭数据库失败"+e.getMessage());}
                }
  }

}
