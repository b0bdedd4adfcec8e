/*
 * Wraps a DM database connection on top of the dataset Database base class. connect() loads the DM
 * JDBC driver, opens the connection through the base class and keeps its JDBC Connection, metadata
 * and one plain Statement. A single PreparedStatement is shared: prepStmt replaces it, and the
 * set*, execute* and clearParameters helpers act on whichever statement was prepared last, so they
 * must follow a prepStmt call. isUserAsDBA uses that prepare-set-execute cycle to walk role grants
 * in the system catalog, and close() releases statements before the connection.
 */
package com.dm.jimpexp;

import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.ResourceBundle;

public class JlbDatabase extends Database {

    private ResourceBundle res = MainFrame.res;


    //////////////////////////////////////////////////////////////////////////
    //元数据区开始
    //////////////////////////////////////////////////////////////////////////
    private static final String GET_USER_INFO = "SELECT USERNAME, USERID FROM SYSTEM.SYSDBA.SYSLOGINS AS LOGINS,"
                                    + " SYSTEM.SYSDBA.SYSUSERS AS USERS WHERE LOGINS.ID = USERS.LOGINID AND LOGINS.NAME=?";
    /**
     * Returns a row only when the role named DBA records the given numeric user id in its UID
     * column.
     */
    private static final String IS_USER_CREATE_ROLE_DBA = "SELECT ROLENAME FROM SYSTEM.SYSDBA.SYSROLES AS ROLES"
                                                               + " WHERE ROLES.ROLENAME = 'DBA' AND ROLES.UID = ? ";
    /**
     * Lists roles granted directly to a user: the grant table links the grantee (URID) to the
     * granted role (ROLEID), and the single parameter is compared with the upper-cased user name.
     */
    private static final String GET_USER_ROLES =
        "SELECT C.ROLENAME"
            + " FROM"
            + " SYSTEM.SYSDBA.SYSUSERS A INNER JOIN SYSTEM.SYSDBA.SYSURGRANTS B ON"
            + " A.USERID=B.URID INNER JOIN SYSTEM.SYSDBA.SYSROLES C ON B.ROLEID=C.ROLEID"
            + " WHERE UPPER(A.USERNAME)=?";
    /**
     * Same join as GET_USER_ROLES, but the grantee is a role, so it lists the roles granted to the
     * named role; isUserAsDBA uses it to climb the grant chain one level at a time.
     */
    private static final String GET_ROLE_ROLES =
        "SELECT C.ROLENAME"
            + " FROM"
            + " SYSTEM.SYSDBA.SYSROLES A INNER JOIN SYSTEM.SYSDBA.SYSURGRANTS B ON"
            + " A.ROLEID=B.URID INNER JOIN SYSTEM.SYSDBA.SYSROLES C ON B.ROLEID=C.ROLEID"
            + " WHERE A.ROLENAME=?";

    //////////////////////////////////////////////////////////////////////////
    //元数据区结束
    //////////////////////////////////////////////////////////////////////////
    private static final String jdbcDriverString = "dm.jdbc.driver.DmDriver";
    private String serverUrl;
    private String serverUser;
    private String serverPwd;
    private String site;
    private String port;

    private Connection conn; //由此获得所有对象
    private Statement stmt;
    /**
     * The only prepared statement held at a time; prepStmt closes the previous one before
     * replacing it, which also closes any result set that statement produced.
     */
    private PreparedStatement pstmt;

    /**
     * Filled by connect() and null until then.
     */
    private DatabaseMetaData meta;

    /**
     * Kept private so that instances always carry their connection parameters.
     */
    private JlbDatabase(){}

    public JlbDatabase(String serverUrl, String serverUser, String serverPwd, String site, String port){
        this.serverUrl=serverUrl;
        this.serverUser=serverUser;
        this.serverPwd=serverPwd;
        this.site=site;
        this.port=port;
    }

    String getServerUrl(){
        return serverUrl;
    }

    String getJdbcDriverString(){
        return jdbcDriverString;
    }
    String getServerUser(){
        return serverUser;
    }
    String getServerPwd(){
        return serverPwd;
    }

    public Connection getConn(){
        return conn;
    }

    public Statement getStmt(){
        return stmt;
    }

    public DatabaseMetaData getMeta(){
        return meta;
    }

    public String getPort(){
        return port;
    }
    public String getSite(){
        return site;
    }

    /**
     * Closing the old statement first keeps at most one open. Any ResultSet taken from the earlier
     * statement becomes unusable once this runs.
     */
    public PreparedStatement prepStmt(String sql) throws SQLException{
        if(pstmt != null){
            pstmt.close();
            pstmt=null;
        }
        pstmt = conn.prepareStatement(sql);
        return pstmt;
    }

    /**
     * The setters and executors below forward to the statement from the latest prepStmt call;
     * parameter indexes are 1-based, as in JDBC.
     */
    public void setString(int parameterIndex, String x) throws SQLException{
        pstmt.setString(parameterIndex, x);
    }

    public void setInt(int parameterIndex, int x) throws SQLException{
        pstmt.setInt(parameterIndex, x);
    }

    public void setShort(int parameterIndex, short x) throws SQLException{
        pstmt.setShort(parameterIndex, x);
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException{
        pstmt.setBoolean(parameterIndex, x);
    }

    public void setDate(int parameterIndex, Date x) throws SQLException{
        pstmt.setDate(parameterIndex, x);
    }

    public void setLong(int parameterIndex, long x) throws SQLException{
        pstmt.setLong(parameterIndex, x);
    }

    public void setFloat(int parameterIndex, float x) throws SQLException{
        pstmt.setFloat(parameterIndex, x);
    }
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException{
        pstmt.setBinaryStream(parameterIndex, x, length);
    }

    public ResultSet executePstmt() throws SQLException{
        return pstmt.executeQuery();
    }

    public int executePstmtUpdate() throws SQLException{
        return pstmt.executeUpdate();
    }

    public void clearParameters() throws SQLException{
        pstmt.clearParameters();
    }

    /**
     * Removes the built-in role names in place and returns the same list. Walking from the end
     * keeps the indexes of unvisited entries valid after remove(i). Example: [R1, PUBLIC, SSO, R2]
     * becomes [R1, R2].
     */
    public ArrayList removeFixRoles(ArrayList roles){
        for (int i = roles.size()-1; i>=0; i--)
        {
            if((((String)roles.get(i)).equals("SSO")) ||
                (((String)roles.get(i)).equals("AUDITOR")) ||
                (((String)roles.get(i)).equals("CONNECT")) ||
                (((String)roles.get(i)).equals("RESOURCE")) ||
                (((String)roles.get(i)).equals("PUBLIC")))
            {
                roles.remove(i);
            }
        }

        return roles;
    }

    /**
     * Decides whether the configured user holds DBA. It first checks whether the user's id is
     * recorded on the DBA role, then checks directly granted roles, then expands granted roles
     * breadth first. Each name is taken from the front of the list and its own granted roles are
     * appended, until DBA appears or the list is empty. Returns false for an unknown login or a
     * user with no roles.
     */
    public boolean isUserAsDBA() throws SQLException{
        ResultSet rs = null;
        try{
            ArrayList roles = new ArrayList();
            String loginUserName = "";
            int loginUserId = 0;

            //获取登录用户名和登录用户的USERID
            prepStmt(GET_USER_INFO);
            // Login names are looked up in upper case.
            setString(1, serverUser.toUpperCase());
            rs = executePstmt();
            if (rs.next())
            {
                loginUserName = rs.getString(1);
                loginUserId = rs.getInt(2);

                //执行IS_USER_CREATE_ROLE_DBA，判断用户是否有DBA角色授权
                prepStmt(IS_USER_CREATE_ROLE_DBA);
                setInt(1, loginUserId);
                // Reassigning rs is enough here, because the previous result set was closed
                // together with its statement inside prepStmt.
                rs = executePstmt();
                if (rs.next())
                {
                    return true;
                }

                //通过GET_USER_ROLES查询直接授予用户的角色
                prepStmt(GET_USER_ROLES);
                setString(1, loginUserName);
                rs = executePstmt();
                while (rs.next())
                {
                    roles.add(rs.getString(1));
                }
                rs.close();
                rs = null;
                if(roles.size() == 0) {return false;}

                if (roles.contains("DBA"))
                {
                    return true;
                }
                //移除剩余的系统固有角色
                roles = removeFixRoles(roles);

                //逐个查询角色被授予的角色，直到找到DBA或没有待查询的角色
                while(roles.size() != 0){
                    prepStmt(GET_ROLE_ROLES);
                    // Example: with roles [R1, R2], R1 is removed and queried; if R1 was granted
                    // R3, the list becomes [R2, R3] and the loop goes on with R2.
                    setString(1, (String)roles.remove(0));
                    rs = executePstmt();
                    while (rs.next())
                    {
                        roles.add(rs.getString(1));
                    }
                    rs.close();
                    rs = null;
                    if (roles.contains("DBA"))
                    {
                        return true;
                    }
                    roles = removeFixRoles(roles);
                }
            } else {
                return false;
            }
            return false;
        } finally {
            if(rs!=null){
                try {
                    rs.close();
                } catch (SQLException e) {
                    Debugger.println("isUserAsDBA close rs error: "+ e.toString());
                }
                rs = null;
            }
        }
    }

    public String getDatabaseProductName(){
        try {
            String name = meta.getDatabaseProductName();
            // Any product name containing DM is reported as just DM; other names are returned
            // unchanged.
            return name.indexOf("DM")<0?name:"DM";
        } catch (SQLException ex) {
            // A metadata error yields the fixed text Unknow instead of an exception.
            return "Unknow";
        }
    }

    public void connect() throws Exception{
        //加载JDBC驱动
        try
        {
            // Loading the driver class registers it with DriverManager before the base class opens
            // the connection.
            Class.forName(jdbcDriverString);
            setConnection(new ConnectionDescriptor(serverUrl, serverUser, serverPwd, false, null));
        }
        catch (ClassNotFoundException ex)
        {
            // A missing driver is rethrown as a plain Exception with a localized message; other
            // connection errors propagate from openConnection.
            throw new Exception(res.getString("error.JDBCDriver.load"));
        }

        openConnection(); //打开一个数据连接
        // Takes the JDBC connection opened by the base class, so metadata and statements share it.
        conn=getJdbcConnection();
        meta = conn.getMetaData();
        stmt = conn.createStatement();
    }

    /**
     * Statements are closed before their connection. Each field is nulled, so a repeated call
     * skips what is already closed. The base class connection is closed last.
     */
    public void close() throws SQLException{
        if(stmt!=null){
            stmt.close();
            stmt=null;
        }
        if(pstmt!=null){
            pstmt.close();
            pstmt=null;
        }
        if(conn!=null){
            conn.close();
            conn=null;
        }
        closeConnection(); //关闭数据连接
    }
}
