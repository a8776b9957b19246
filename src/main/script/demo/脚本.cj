// 主脚本: 每行一个引擎请求
_函数类型:SetWindowText┊FormID:2999┊ControlID:3006┊text:脚本运行中┊
_函数类型:SetCheck┊FormID:2999┊ControlID:3009┊sel:1┊
