package com.prirodor.sqldeveloper.oracleprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.sqldeveloper.oracleprovider.connector.OracleConnectorConfiguration;
import com.prirodor.sqldeveloper.oracleprovider.connector.OracleConnectorFactory;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Oracle provider against the Oracle stand-in (stubs/oracle/jdbc). */
class OracleProviderTest {

	private DefaultIdeContext _ideContext;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void dump() throws Exception {
		run("ORCLX", new String[] { "CREATE TABLE DEPT (DEPTNO INT PRIMARY KEY, DNAME VARCHAR2(20), CONSTRAINT DNAME_CK CHECK (DNAME <> 'x'))",
				"CREATE TABLE EMP (EMPNO NUMBER PRIMARY KEY, ENAME VARCHAR2(20), DEPTNO INT REFERENCES DEPT(DEPTNO))",
				"CREATE INDEX EMP_ENAME ON EMP(ENAME)", "CREATE VIEW EMP_VIEW AS SELECT ENAME FROM EMP", "CREATE SEQUENCE EMP_SEQ",
				"CREATE OR REPLACE PROCEDURE RAISE_SAL(P_EMPNO IN NUMBER) AS BEGIN UPDATE EMP SET ENAME = ENAME WHERE EMPNO = P_EMPNO; END;",
				"CREATE OR REPLACE FUNCTION EMP_COUNT RETURN NUMBER AS N NUMBER; BEGIN SELECT COUNT(*) INTO N FROM EMP; RETURN N; END;",
				"CREATE OR REPLACE PACKAGE EMP_PKG AS PROCEDURE HIRE(P_NAME VARCHAR2); FUNCTION FIRED RETURN DATE; END EMP_PKG;",
				"CREATE OR REPLACE PACKAGE BODY EMP_PKG AS PROCEDURE HIRE(P_NAME VARCHAR2) IS BEGIN INSERT INTO EMP (ENAME) VALUES (P_NAME); END; FUNCTION FIRED RETURN DATE IS BEGIN RETURN SYSDATE; END; END EMP_PKG;",
				"CREATE OR REPLACE TRIGGER EMP_BI BEFORE INSERT ON EMP FOR EACH ROW BEGIN :NEW.ENAME := UPPER(:NEW.ENAME); END;",
				"CREATE PUBLIC SYNONYM EMPS FOR EMP", "CREATE ROLE CLERK", "GRANT CLERK TO SCOTT", "GRANT CREATE SESSION TO SCOTT" });
		Adapter adapter = connect(OracleConnectorConfiguration.HOST_PORT_SID_CIT, "ORCLX", null, null);
		assertTrue(adapter instanceof OracleAdapter);
		final NavigatorFrame navigator = TestPrograms.navigator(_ideContext, adapter);
		final DefaultMutableTreeNode root = (DefaultMutableTreeNode) navigator.getTree().getModel().getRoot();
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				dumpNode(navigator, root, "", 0);
				return null;
			}
		});
	}

	private void dumpNode(NavigatorFrame navigator, DefaultMutableTreeNode node, String indent, int depth) {
		System.out.println(indent + node);
		if (depth > 5 || node.toString().equals("Privileges") || node.toString().startsWith("SYS"))
			return;
		navigator.getTree().expandPath(new javax.swing.tree.TreePath(node.getPath()));
		for (int i = 0; i < node.getChildCount(); i++)
			dumpNode(navigator, (DefaultMutableTreeNode) node.getChildAt(i), indent + "  ", depth + 1);
	}

	// --- Helpers.

	private void run(String service, String[] statements) throws Exception {
		Connection connection = _ideContext.getEnvironment().getDriverContext().getConnection("oracle.jdbc.OracleDriver",
				"jdbc:oracle:thin:@localhost:1521:" + service, info());
		try {
			Statement statement = connection.createStatement();
			for (int i = 0; i < statements.length; i++)
				statement.execute(statements[i]);
			statement.close();
		} finally {
			connection.close();
		}
	}

	private Adapter connect(int cit, String service, String definition, String netService) throws Exception {
		ConnectorFactory factory = null;
		for (Iterator it = _ideContext.getConnectorFactories().iterator(); it.hasNext();) {
			Object candidate = it.next();
			if (candidate instanceof OracleConnectorFactory)
				factory = (ConnectorFactory) candidate;
		}
		final OracleConnectorConfiguration configuration = new OracleConnectorConfiguration(factory, "", cit, "localhost",
				Integer.valueOf(1521), service, definition, netService, "thin", info());
		return TestPrograms.onEdt(new Callable<Adapter>() {
			public Adapter call() throws Exception {
				return _ideContext.createAdapter(configuration);
			}
		});
	}

	private static Properties info() {
		Properties info = new Properties();
		info.put("user", "scott");
		info.put("password", "tiger");
		return info;
	}

}
