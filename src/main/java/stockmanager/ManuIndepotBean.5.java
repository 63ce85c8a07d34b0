package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.UsrPrmSesEJBBean;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
* 生产入库单
*/
public class ManuIndepotBean {
  static Logger log = new Logger();
  private UsrPrmSesEJBBean      usrPrmSesEJB = null;     //声明一个SessionEJB句柄
  private StockManagerBean stock = null;
  private String tenantID="";



  /**
  *生产入库单查询方法
  *@param manuindnum -生产入库单号
  *@param bdate -开始日期
  *@param edate -结束日期
  *@param operator -经办人编号
  *@param wahnum -入库仓库编号
  *@param dptcod -生产部门
  *@param goods -商品
  *@param checkman -审核人编号
  *@param manuordnum -生产计划单号
  *@param pageCount -每页条数
  *@param pageIndex -页码
  *@param usrid -用户编号
  *
  *@return hm -键"Record"下为当前页符合条件的生产入库单明细列表
  */
  public HashMap searchAllManuInd(String manuindnum,String bdate,String edate,String operator,String wahnum,String dptcod,String goods,String checkman,String manuordnum,int pageCount,int pageIndex,String usrid){
      DBManipulation1    dbManipulation = null;        //声明数据库访问对象
      HashMap               hm = null;                 //声明HashMap对象
      ArrayList             al_Tmp = new ArrayList();  //声明ArrayList对象
      ArrayList          al_Tmp1 = new ArrayList();    //临时存储tba_plantcod返回的值
      ArrayList          al_Tmp2 = new ArrayList();    //临时存储查询结果的一行
      ArrayList          al_Tmp3 = new ArrayList();    //临时存储tba_wahset返回的值
      ArrayList             arraylist = new ArrayList();     //主明细表信息
      ArrayList          stfinf = new ArrayList();    //人员信息
      Vector modprm = null;       //声明一个模块权限对象
      String                strstfinfo = "";           //获取人员信息SQL
      String prmflg = "";//声明一个模块权限标志
      String stfcod = "";//员工号
      String stfnam = "";//用户名
      String bdate1="";
      String edate1="";
      int  byear = 0;
      int  eyear = 0;
      String                strSql = "";               //声明String对象

      int count = 0;//记条数
      //声明一组String对象
      String                strManuindnum = "";
      String                strManuordnum = "";
      String                strOperator = "";
      String                strWahnum = "";
      String                strDptcod = "";
      String                strGoods = "";
      String                strCheckman = "";

      String                stroperatdate = "";
      String                stroperator = "";
      String                strrecdat = "";
      String                strmanuordnum = "";
      String                strcheckman = "";
      String                rewahnum = "";
      String                strremark = "";

      String                remanuindnum = "";
      String                reoperatorman = "";
      String                redptnam = "";
      String                rewahnam = "";
      String                restatus = "";

      String                goonum = "";
      String                goonam = "";
      String                standard = "";
      String                unit = "";
      String                qty = "";
      String                price = "";
      String                amt = "";
      String                remark = "";
      String                disqty = ""; //缺件数
      String                instocktype = "";

      try {
          hm = new HashMap();
          dbManipulation = new DBManipulation1("usr");//调用构造函数，连数据库
          String datetime1="";
          String datetimebefor = "";
            //默认查询最近30天
            if (bdate.equals("B")||edate.equals("E")){
                Date ctime = new Date();
                Timestamp loginTime = new Timestamp(ctime.getTime());
                datetime1 = loginTime.toString();
                datetime1 = datetime1.substring(0,10);
                long bftime=ctime.getTime()-(long)30*24*3600*1000;
                Date bf = new Date(bftime);
                SimpleDateFormat bft=new SimpleDateFormat("yyyy-MM-dd");
                datetimebefor=bft.format(bf);

                bdate=datetimebefor;
                edate = datetime1;
              }
          if(bdate==null||bdate.equals("")){
            bdate1="1900-01-01";
          }
          else{
            byear=Integer.parseInt(bdate.trim().substring(0,4));
            if((byear%4==0&&byear%100!=0)||(byear%400==0)){
              System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的开始日期是润年,2月份是29天!");
            }
            else{
              if(bdate.trim().substring(5,7).trim().equals("02")&&bdate.trim().substring(8,10).trim().equals("29")){
                bdate=bdate.trim().substring(0,8).trim()+"28";
              }
            }
             bdate1 = Utils.specCharInSQL(bdate.trim())+" 00:00:00.000";
          }
          if(edate==null||edate.equals("")){
             edate1="3000-01-01";
          }
          else{
            eyear=Integer.parseInt(edate.trim().substring(0,4));
            if((eyear%4==0&&eyear%100!=0)||(eyear%400==0)){
              System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的结束日期是润年,2月份是29天!");
            }
            else{
              if(edate.trim().substring(5,7).trim().equals("02")&&edate.trim().substring(8,10).trim().equals("29")){
                edate=edate.trim().substring(0,8).trim()+"28";
              }
            }
             edate1 = Utils.specCharInSQL(edate.trim())+" 23:59:59.000";
          }
          //查询模块权限
         if ( usrid==null )  usrid = "";
          usrid=usrid.trim();
          modprm = this.usrPrmSesEJB.getModprm(usrid,"G0304",tenantID);
          if (modprm!=null && modprm.size()>0){
                 prmflg=modprm.get(5).toString();
                  if (!(prmflg==null||prmflg.equals("")))
                   prmflg=prmflg.trim();
                   else
                   prmflg="F";
          }
        //查询经办人信息
        stfinf = new ArrayList(this.usrPrmSesEJB.getUsrNamStf("",usrid));
        if(stfinf!=null&&stfinf.size()>0){
            //取得员工姓名
            if (stfinf.get(0)==null)
               stfnam="";
            else stfnam =Utils.specCharInSQL(stfinf.get(0).toString().trim());
            //取得员工编号
            if(stfinf.get(1)==null)
                 stfcod="";
             else stfcod =Utils.specCharInSQL(stfinf.get(1).toString().trim());

          }
          if(prmflg.equals("F")){
            strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
            al_Tmp1 = dbManipulation.execSQL(strSql,1);
            strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
            al_Tmp3 = dbManipulation.execSQL(strSql,1);
            Iterator it2=al_Tmp1.iterator();
            Iterator it3=al_Tmp3.iterator();
            if(it2.hasNext()){
              if(it3.hasNext()){
                strstfinfo = " and (isnull(mh.c_dptcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "+
                             "isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "+
                             "isnull(mh.c_operator,'')='"+stfcod+"') ";
              }
               else{
                 strstfinfo = " and (isnull(mh.c_dptcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or isnull(mh.c_operator,'')='"+stfcod+"') ";
               }
            }
            else{
            if(it3.hasNext()){
              strstfinfo = " and (isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "+
                           "isnull(mh.c_operator,'')='"+stfcod+"') ";
              }
              else{
                strstfinfo=" and isnull(mh.c_operator,'')='"+stfcod+"' ";
              }
            }
          }
          if (manuindnum==null)
            manuindnum="";
          else manuindnum=manuindnum.trim();
          manuindnum = Utils.pasteStr(manuindnum);
          manuindnum = Utils.specCharInSQL(manuindnum);
          if(manuindnum.equals(""))
            strManuindnum = "";
          else strManuindnum =" and isnull(mh.c_manuindnum,'') like '%"+manuindnum+"%' ";
          if (manuordnum==null)
            manuordnum="";
          else manuordnum=manuordnum.trim();
          manuordnum = Utils.pasteStr(manuordnum);
          manuordnum = Utils.specCharInSQL(manuordnum);
          if(manuordnum.equals(""))
          strManuordnum = "";
          else strManuordnum = " and isnull(mh.c_manuordnum,'') like '%"+manuordnum+"%' ";
          if (operator==null)
            operator="";
          else operator=operator.trim();
          operator = Utils.pasteStr(operator);
          operator = Utils.specCharInSQL(operator);
          if(operator.equals(""))
          strOperator = "";
          else strOperator = " and isnull(mh.c_operator,'')='"+operator+"' ";
          if (wahnum==null)
            wahnum="";
          else wahnum=wahnum.trim();
          wahnum = Utils.pasteStr(wahnum);
          wahnum = Utils.specCharInSQL(wahnum);
          if(wahnum.equals(""))
          strWahnum = "";
          else strWahnum = " and isnull(mh.c_wahnum,'')='"+wahnum+"' ";
          if (dptcod==null)
            dptcod="";
          else dptcod=dptcod.trim();
          dptcod = Utils.pasteStr(dptcod);
          dptcod = Utils.specCharInSQL(dptcod);
          if(dptcod.equals(""))
          strDptcod = "";
          else strDptcod = " and isnull(mh.c_dptcod,'')='"+dptcod+"' ";
          if (goods==null)
            goods="";
          else goods=goods.trim();
          goods = Utils.pasteStr(goods);
          goods = Utils.specCharInSQL(goods);
          if(goods.equals(""))
          strGoods = " and mh.c_manuindnum *= isnull(md.c_manuindnum,'') ";
          else strGoods = " and mh.c_manuindnum = isnull(md.c_manuindnum,'') and (lower(isnull(md.c_goonam,'')) like lower('%"+goods+"%') "+
                          " or lower(isnull(md.c_goonum,'')) like lower('%"+goods+"%') "+
                          " or lower(isnull(md.c_standard,'')) like lower('%"+goods+"%')) ";
          if (checkman==null)
            checkman="";
          else checkman=checkman.trim();
          checkman = Utils.pasteStr(checkman);
          checkman = Utils.specCharInSQL(checkman);
          if(checkman.equals(""))
          strCheckman = "";
          else strCheckman = " and isnull(mh.c_checkman,'')='"+checkman+"' ";
          strSql =
              "select "+
              "mh.c_manuindnum,"+//生产入库单号
              "substring(mh.c_operatdate,1,10),"+//入库日期
              "mh.c_operator,"+//经办人
              "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = mh.c_operator) as operatorman,"+//经办人名称
              "mh.c_status,"+//状态
              "substring(mh.c_recdat,1,10),"+//审核日期
              "mh.c_checkman,"+//审核人
              "mh.c_manuordnum,"+//生产计划单号
              "mh.c_remark,"+//摘要
              "mh.c_wahnum,"+//仓库编号
              "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = mh.c_wahnum) as wahnam,"+//仓库名称
              "(select c_plantnam from tba_plantcod as pt where pt.c_plantcod=mh.c_dptcod) as plantnam,"+//生产部门
              "md.c_goonum,"+//商品编码
              "md.c_goonam,"+//商品名称
              "md.c_standard,"+//规格
              "md.c_unit,"+//计量单位
              "md.c_qty,"+//数量
              "md.c_remark,"+//备注
              "md.c_amt,"+//金额
              "md.c_price,"+ //单价
              "md.c_disqty,"+ //缺件数
              "mh.c_instocktype "+ //单据类型
              "from DBA.tbs_manufactureindepoth as mh , DBA.tbs_manufactureindepotd as md "+
              "where mh.c_recdat between '"+bdate1+"' and '"+edate1+"' and mh.c_instocktype!='B' "+strManuindnum+strManuordnum+strOperator+strWahnum+strDptcod+strGoods+strstfinfo+strCheckman+
              "order by mh.c_operatdate desc ,mh.c_manuindnum desc";
          al_Tmp = dbManipulation.execSQL(strSql,22);
          Iterator it=al_Tmp.iterator();
          while(it.hasNext()){
              ArrayList             al = new ArrayList();
              al_Tmp2 = (ArrayList)it.next();
              if((count >= pageCount * (pageIndex -1)) && (count < pageCount * pageIndex)) {//控制分页显示数据
                 if((al_Tmp2.get(0))==null)
                  remanuindnum="";
                  else remanuindnum = al_Tmp2.get(0).toString().trim();
                  if((al_Tmp2.get(1))==null || ((al_Tmp2.get(1).toString().trim()).equals("1900-01-01")))
                  stroperatdate="";
                  else stroperatdate = al_Tmp2.get(1).toString().trim();
                  if((al_Tmp2.get(2))==null)
                  stroperator="";
                  else stroperator = al_Tmp2.get(2).toString().trim();
                  if((al_Tmp2.get(3))==null)
                  reoperatorman="";
                  else reoperatorman = al_Tmp2.get(3).toString().trim();
                  if((al_Tmp2.get(4))==null || ((al_Tmp2.get(4).toString().trim()).equals("")))
                  restatus="录入";
                  else {
                     switch(Integer.parseInt(al_Tmp2.get(4).toString().trim())) {
                     case 0:
                          restatus="作废";
                          break;
                      case 1:
                          restatus="录入";
                          break;
                      case 2:
                          restatus="确认";
                          break;
                      default:
                          restatus="录入";
                      }
                  }
                  if((al_Tmp2.get(5))==null || ((al_Tmp2.get(5).toString().trim()).equals("1900-01-01")))
                  strrecdat="";
                  else strrecdat = al_Tmp2.get(5).toString().trim();
                  if((al_Tmp2.get(6))==null)
                  strcheckman="";
                  else strcheckman = al_Tmp2.get(6).toString().trim();
                  if((al_Tmp2.get(7))==null)
                  strmanuordnum="";
                  else strmanuordnum =al_Tmp2.get(7).toString().trim();
                  if((al_Tmp2.get(8))==null)
                  strremark="";
                  else strremark = al_Tmp2.get(8).toString().trim();
                  if((al_Tmp2.get(9))==null)
                  rewahnum="";
                  else rewahnum =al_Tmp2.get(9).toString().trim();
                  if((al_Tmp2.get(10))==null)
                  rewahnam="";
                  else rewahnam =al_Tmp2.get(10).toString().trim();
                  if((al_Tmp2.get(11))==null)
                  redptnam="";
                  else redptnam =al_Tmp2.get(11).toString().trim();
                  if((al_Tmp2.get(12))==null)
                  goonum="";
                  else goonum =al_Tmp2.get(12).toString().trim();
                  if((al_Tmp2.get(13))==null)
                  goonam="";
                  else goonam =al_Tmp2.get(13).toString().trim();
                  if((al_Tmp2.get(14))==null)
                  standard="";
                  else standard =al_Tmp2.get(14).toString().trim();

                  if((al_Tmp2.get(15))==null)
                  unit="";
                  else unit =al_Tmp2.get(15).toString().trim();
                  if((al_Tmp2.get(16))==null)
                  qty="";
                  else qty =al_Tmp2.get(16).toString().trim();
                  if((al_Tmp2.get(17))==null)
                  remark="";
                  else remark =al_Tmp2.get(17).toString().trim();
                  if((al_Tmp2.get(18))==null)
                  amt="";
                  else amt =al_Tmp2.get(18).toString().trim();
                  if((al_Tmp2.get(19))==null)
                  price="";
                  else price =al_Tmp2.get(19).toString().trim();
                  if((al_Tmp2.get(20))==null)
                  disqty="";
                  else disqty =al_Tmp2.get(20).toString().trim();
                  if((al_Tmp2.get(21))==null || "".equals(instocktype)){
                    instocktype = "生产";
                  }else{
                    instocktype = al_Tmp2.get(21).toString().trim();
                    if("".equals(instocktype))
                      instocktype = "生产";
                    else if ("B".equals(instocktype))
                      instocktype = "退料";
                  }

                  //入总接收数组
                  al.add(remanuindnum);
                  al.add(stroperatdate);
                  al.add(stroperator);
                  al.add(reoperatorman);
                  al.add(restatus);
                  al.add(strrecdat);
                  al.add(strcheckman);
                  al.add(strmanuordnum);
                  al.add(strremark);
                  al.add(rewahnum);
                  al.add(rewahnam);
                  al.add(redptnam);
                  al.add(goonum);
                  al.add(goonam);
                  al.add(standard);
                  al.add(unit);
                  al.add(qty);
                  al.add(amt);
                  al.add(price);
                  al.add(remark);
                  al.add(disqty);
                  al.add(instocktype);

                  arraylist.add(al);
              }
              count++;
          }
          //加入明细信息,保存
          hm.put("Record",arraylist);
          return hm;
      }
      catch (Exception ex) {
          log.writeLog("ERROR","","","ManuIndepotBean","searchAllManuInd","ManuIndepotBean--->searchAllManuInd():异常--->strSql="+strSql);
          throw new EJBException(ex.getMessage()); //抛出EJB异常
      }
      finally {
          try {
              dbManipulation.disConnect();  //关闭上面打开的数据库
          }
          catch (Exception e) {
            System.out.println( "ManuIndepotBean-->searchAllManuInd():关闭数据库失败"+e.getMessage());
          }
      }
  }

  /**
  *生产计划入库后库存更新方法
  *@param wahnum -仓库编号
  *@param manupotd 生产计划入库单明细信息列表
  *@param recmrk -审核调整库存的摘要
  *
  *@return true or false -更新成功还是失败
  */
  public boolean updManuIndepotForStock(String wahnum,Vector manupotd,String recmrk){
    manuIndepotdBean manupotdbean=null;
    String goonum = "";
    String qty = "";
    String disqty = ""; //缺件数
    String remark = "";
    boolean updflg=false;
    if(wahnum==null)
      wahnum="";
    else wahnum=wahnum.trim();
    try{
      if(!wahnum.equals("")&&manupotd!=null){
      for(int i=0; i<manupotd.size();i++){
          manupotdbean=new manuIndepotdBean();
          manupotdbean = (manuIndepotdBean)manupotd.get(i);
          goonum=manupotdbean.getGoonum();
          qty=manupotdbean.getQty();
          disqty = manupotdbean.getDisqty();
          remark=manupotdbean.getRemark();
          if(goonum==null)
            goonum="";
          else goonum=goonum.trim();
          if(qty==null||qty.equals(""))
            qty="0";
          else qty=qty.trim();

          if(disqty==null||disqty.equals(""))
         disqty="0";  //缺件数
          else disqty=disqty.trim();

          if(remark==null)
           remark="0";
          else remark=remark.trim();
          updflg=stock.renewalStock(wahnum,goonum,"",qty,"","",remark,recmrk,disqty);
        }
       }
      return updflg;
    }
    catch (Exception ex) {
        log.writeLog("ERROR","","","ManuIndepotBean","updManuIndepotForStock","ManuIndepotBean--->updManuIndepotForStock():异常"+ex.getMessage());
        throw new EJBException(ex.getMessage());  //抛出EJB异常
    }

  }

}
